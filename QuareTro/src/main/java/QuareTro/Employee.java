package QuareTro;

import com.progamma.IDVariant;

/** An employee, known by the id that training records point to. */
public class Employee
{
	private final IDVariant ID;

	public Employee(IDVariant ID) { this.ID = ID; }

	public IDVariant getID() { return ID; }
}
