// Stand-in for the framework runtime's document helper of an entry point; no job uses its members.
package com.progamma.doc;

public class IDDocHelper
{
}
