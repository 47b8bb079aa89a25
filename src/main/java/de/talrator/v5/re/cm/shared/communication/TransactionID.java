/*
 * Holds a transaction ID as a 16-bit short, which code in this package can read and replace.
 */
package de.talrator.v5.re.cm.shared.communication;

class TransactionID
{
	private short value;

	public TransactionID(int transactionID)
	{
		// The cast keeps only the low 16 bits, so 70000 is stored as 4464.
		this.value = (short) transactionID;
	}

	public short getTransactionID()
	{
		return value;
	}

	void setTransactionID(short transactionID)
	{
		this.value = transactionID;
	}
}
