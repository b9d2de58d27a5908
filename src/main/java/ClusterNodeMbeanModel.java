/**
 * Holds one node's values for eighteen named attributes (two success rates, two packet
 * utilizations, five packet counters and nine int sizes and counts), each starting at zero and
 * each with a plain getter and setter. Values normally arrive through updateModel. It takes an
 * attribute name and a boxed value, finds the matching field by case-insensitive name, raises a
 * negative value to zero and stores it through that field's setter. The setters store whatever
 * they are given, so only updateModel keeps values non-negative.
 */
public class ClusterNodeMbeanModel
{
	/**
	 * The four float fields (two success rates, two utilizations) must be fed boxed Float values
	 * through updateModel, and any other boxed type fails the cast there.
	 */
	private float	PublisherSuccessRate	= 0;
	private float	ReceiverSuccessRate		= 0;
	/**
	 * The five packet counters are longs, and updateModel casts their input to Long, so an Integer
	 * value for them throws ClassCastException rather than widening.
	 */
	private long	PacketsSent				= 0;
	private long	PacketsResent			= 0;
	private long	PacketsReceived			= 0;
	private long	PacketsRepeated			= 0;
	private long	PacketsBundled			= 0;
	private float	PublisherPacketUtilization	= 0;
	private float	ReceiverPacketUtilization	= 0;
	/**
	 * The nine int fields take boxed Integer values in updateModel, and a Long or Short throws
	 * ClassCastException.
	 */
	private int		MemoryAvailableMB		= 0;
	private int		MemoryMaxMB				= 0;
	private int		BufferPublishSize		= 0;
	private int		BufferReceiveSize		= 0;
	private int		BurstCount				= 0;
	private int		BurstDelay				= 0;
	private int		CpuCount				= 0;
	private int		SocketCount				= 0;
	private int		SendQueueSize			= 0;
	
	/**
	 * Every attribute starts at zero, and fields are filled later through the setters or
	 * updateModel.
	 */
	public ClusterNodeMbeanModel() 
	{
	
	}

	public float getPublisherPacketUtilization()
	{
		return PublisherPacketUtilization;
	}

	/**
	 * Stores the value as given, negative included, because the zero clamp lives only in
	 * updateModel.
	 */
	public void setPublisherPacketUtilization(float publisherPacketUtilization)
	{
		PublisherPacketUtilization = publisherPacketUtilization;
	}

	public float getPublisherSuccessRate()
	{
		return PublisherSuccessRate;
	}

	public void setPublisherSuccessRate(float publisherSuccessRate)
	{
		PublisherSuccessRate = publisherSuccessRate;
	}

	public float getReceiverPacketUtilization()
	{
		return ReceiverPacketUtilization;
	}

	public void setReceiverPacketUtilization(float receiverPacketUtilization)
	{
		ReceiverPacketUtilization = receiverPacketUtilization;
	}

	public float getReceiverSuccessRate()
	{
		return ReceiverSuccessRate;
	}

	public void setReceiverSuccessRate(float receiverSuccessRate)
	{
		ReceiverSuccessRate = receiverSuccessRate;
	}

	public long getPacketsSent()
	{
		return PacketsSent;
	}

	public void setPacketsSent(long packetsSent)
	{
		PacketsSent = packetsSent;
	}

	public long getPacketsResent()
	{
		return PacketsResent;
	}

	public void setPacketsResent(long packetsResent)
	{
		PacketsResent = packetsResent;
	}

	public long getPacketsReceived()
	{
		return PacketsReceived;
	}

	public void setPacketsReceived(long packetsReceived)
	{
		PacketsReceived = packetsReceived;
	}

	public long getPacketsRepeated()
	{
		return PacketsRepeated;
	}

	public void setPacketsRepeated(long packetsRepeated)
	{
		PacketsRepeated = packetsRepeated;
	}

	public long getPacketsBundled()
	{
		return PacketsBundled;
	}

	public void setPacketsBundled(long packetsBundled)
	{
		PacketsBundled = packetsBundled;
	}

	public int getMemoryAvailableMB()
	{
		return MemoryAvailableMB;
	}

	public void setMemoryAvailableMB(int memoryAvailableMB)
	{
		MemoryAvailableMB = memoryAvailableMB;
	}

	public int getMemoryMaxMB()
	{
		return MemoryMaxMB;
	}

	public void setMemoryMaxMB(int memoryMaxMB)
	{
		MemoryMaxMB = memoryMaxMB;
	}

	public int getBufferPublishSize()
	{
		return BufferPublishSize;
	}

	public void setBufferPublishSize(int bufferPublishSize)
	{
		BufferPublishSize = bufferPublishSize;
	}

	public int getBufferReceiveSize()
	{
		return BufferReceiveSize;
	}

	public void setBufferReceiveSize(int bufferReceiveSize)
	{
		BufferReceiveSize = bufferReceiveSize;
	}

	public int getBurstCount()
	{
		return BurstCount;
	}

	public void setBurstCount(int burstCount)
	{
		BurstCount = burstCount;
	}

	public int getBurstDelay()
	{
		return BurstDelay;
	}

	public void setBurstDelay(int burstDelay)
	{
		BurstDelay = burstDelay;
	}

	public int getCpuCount()
	{
		return CpuCount;
	}

	public void setCpuCount(int cpuCount)
	{
		CpuCount = cpuCount;
	}

	public int getSocketCount()
	{
		return SocketCount;
	}

	public void setSocketCount(int socketCount)
	{
		SocketCount = socketCount;
	}

	public int getSendQueueSize()
	{
		return SendQueueSize;
	}

	public void setSendQueueSize(int sendQueueSize)
	{
		SendQueueSize = sendQueueSize;
	}
	
	/**
	 * Tests each known name in turn with equalsIgnoreCase. The first match unboxes oData, raises a
	 * negative value to zero, calls the matching setter and returns. A name that matches nothing,
	 * including null, falls through every test and leaves the model unchanged. For a known name, a
	 * null oData throws NullPointerException on unboxing, and a boxed type other than the one cast
	 * for that name throws ClassCastException. Neither is caught here.
	 */
	public void updateModel(String attribute, Object oData)
	{
		if ("PublisherSuccessRate".equalsIgnoreCase(attribute))
		{
			// Example: "publishersuccessrate" with Float -2.5f matches despite case, is clamped
			// and stored as 0.0. NaN is not less than zero, so it passes this check and is stored
			// unchanged.
			float fLocal = (Float)oData;
			if (fLocal < 0)
			{
				fLocal = 0;
			}
				
			setPublisherSuccessRate(fLocal);
			// Returning here skips the later name tests, and every branch ends the same way, so
			// one call updates at most one field.
			return;
		}
		
		if ("SocketCount".equalsIgnoreCase(attribute))
		{
			// Same clamp on an Integer: -3 is stored as 0 and 42 stays 42.
			int iLocal = (Integer)oData;
			if (iLocal < 0)
			{
				iLocal = 0;
			}
				
			setSocketCount(iLocal);
			return;
		}
		
		if ("PublisherPacketUtilization".equalsIgnoreCase(attribute))
		{
			float fLocal = (Float)oData;
			if (fLocal < 0)
			{
				fLocal = 0;
			}
				
			setPublisherPacketUtilization(fLocal);
			return;
		}
		
		if ("ReceiverSuccessRate".equalsIgnoreCase(attribute))
		{
			float fLocal = (Float)oData;
			if (fLocal < 0)
			{
				fLocal = 0;
			}
				
			setReceiverSuccessRate(fLocal);
			return;
		}
		
		if ("ReceiverPacketUtilization".equalsIgnoreCase(attribute))
		{
			float fLocal = (Float)oData;
			if (fLocal < 0)
			{
				fLocal = 0;
			}
				
			setReceiverPacketUtilization(fLocal);
			return;
		}
		
		if ("PacketsSent".equalsIgnoreCase(attribute))
		{
			// Example: Long.valueOf(-5) is clamped, so getPacketsSent then returns 0, while
			// Long.valueOf(1200) is stored as 1200.
			long lLocal = (Long)oData;
			if (lLocal < 0)
			{
				lLocal = 0;
			}
				
			setPacketsSent(lLocal);
			return;
		}
		
		if ("PacketsResent".equalsIgnoreCase(attribute))
		{
			long lLocal = (Long)oData;
			if (lLocal < 0)
			{
				lLocal = 0;
			}
				
			setPacketsResent(lLocal);
			return;
		}
		
		if ("PacketsReceived".equalsIgnoreCase(attribute))
		{
			long lLocal = (Long)oData;
			if (lLocal < 0)
			{
				lLocal = 0;
			}
				
			setPacketsReceived(lLocal);
			return;
		}
		
		if ("PacketsRepeated".equalsIgnoreCase(attribute))
		{
			long lLocal = (Long)oData;
			if (lLocal < 0)
			{
				lLocal = 0;
			}
				
			setPacketsRepeated(lLocal);
			return;
		}
		
		if ("PacketsBundled".equalsIgnoreCase(attribute))
		{
			long lLocal = (Long)oData;
			if (lLocal < 0)
			{
				lLocal = 0;
			}
				
			setPacketsBundled(lLocal);
			return;
		}
		
		if ("MemoryAvailableMB".equalsIgnoreCase(attribute))
		{
			// Each memory value is clamped on its own, and MemoryAvailableMB is never compared
			// with MemoryMaxMB, so available can be stored larger than max.
			int iLocal = (Integer)oData;
			if (iLocal < 0)
			{
				iLocal = 0;
			}
				
			setMemoryAvailableMB(iLocal);
			return;
		}
		
		if ("MemoryMaxMB".equalsIgnoreCase(attribute))
		{
			int iLocal = (Integer)oData;
			if (iLocal < 0)
			{
				iLocal = 0;
			}
				
			setMemoryMaxMB(iLocal);
			return;
		}
		
		if ("BufferPublishSize".equalsIgnoreCase(attribute))
		{
			int iLocal = (Integer)oData;
			if (iLocal < 0)
			{
				iLocal = 0;
			}
				
			setBufferPublishSize(iLocal);
			return;
		}
		
		if ("BufferReceiveSize".equalsIgnoreCase(attribute))
		{
			int iLocal = (Integer)oData;
			if (iLocal < 0)
			{
				iLocal = 0;
			}
				
			setBufferReceiveSize(iLocal);
			return;
		}
		
		if ("BurstCount".equalsIgnoreCase(attribute))
		{
			int iLocal = (Integer)oData;
			if (iLocal < 0)
			{
				iLocal = 0;
			}
				
			setBurstCount(iLocal);
			return;
		}
		
		if ("BurstDelay".equalsIgnoreCase(attribute))
		{
			int iLocal = (Integer)oData;
			if (iLocal < 0)
			{
				iLocal = 0;
			}
				
			setBurstDelay(iLocal);
			return;
		}
		
		if ("CpuCount".equalsIgnoreCase(attribute))
		{
			int iLocal = (Integer)oData;
			if (iLocal < 0)
			{
				iLocal = 0;
			}
				
			setCpuCount(iLocal);
			return;
		}
		
		if ("SendQueueSize".equalsIgnoreCase(attribute))
		{
			int iLocal = (Integer)oData;
			if (iLocal < 0)
			{
				iLocal = 0;
			}
				
			setSendQueueSize(iLocal);
			return;
		}
	}

}
