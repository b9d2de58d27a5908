package monitor.common;

import java.io.Serializable;

/** A vector name, kept in the monitors' persisted vector lists (serialised with them). */
public class CmonVector implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String vectorName = "";

	public CmonVector()
	{
	}

	public void setVectorName(String vectorName)
	{
		this.vectorName = vectorName;
	}

	public String toString()
	{
		return vectorName;
	}
}
