/*
 * An ArrayList of applicability-carrying data objects that counts its elements by their
 * getApplicable flag. Every method skips null elements, so nulls count as neither applicable nor
 * non-applicable.
 */
package au.com.obbetix.epc.data.object;

import java.util.ArrayList;
import java.util.List;

public class DataObjectWithApplicabilityList<T extends DataObjectWithApplicability> extends ArrayList<T>
{
	public DataObjectWithApplicabilityList() {}
	public DataObjectWithApplicabilityList(int initialCapacity) {super(initialCapacity);}
	public DataObjectWithApplicabilityList(List<T> listOfDataObjects) {super(listOfDataObjects);}
	
	/**
	 * Stops at the first applicable element; an empty list, or one holding only nulls and
	 * non-applicable items, gives false.
	 */
	public boolean containsApplicable()
	{
		for(T dataObject : this)
		{
			if(dataObject != null && dataObject.getApplicable())
			{
				return true;
			}
		}
		return false;
	}

	public int getApplicableCount()
	{
		int applicableCount = 0;

		for(T dataObject : this)
		{
			if(dataObject != null && dataObject.getApplicable())
			{
				applicableCount++;
			}
		}

		return applicableCount;
	}

	public int getNonApplicableCount()
	{
		int nonApplicableCount = 0;

		for(T dataObject : this)
		{
			if(dataObject != null && !dataObject.getApplicable())
			{
				nonApplicableCount++;
			}
		}

		return nonApplicableCount;
	}
}
