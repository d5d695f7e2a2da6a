// Stand-in for the framework runtime's IDArray: the collections loaded with a document (none here).
package com.progamma;

public class IDArray
{
}
