/**
 * Holds one round of order, cancellation, cashback and coupon figures and renders them as a
 * space-separated line. Callers fill the fields through the setters, read them with printResult,
 * and call clear to zero the values before the next round. Nothing is computed here: totals and
 * averages are stored exactly as given.
 */
public class OracleATGChannelModel
{
  private long   cashBackOrderCount = 0;
  private double cashBackAmount = 0;
	/**
	 * These counts are doubles, so printResult shows a count of 3 as "3.0".
	 */
	private double totalShippedOrder = 0.0;
	private double standardOrderShipped = 0.0;
	private double bopusOrder = 0.0;
  
  private double averageItemPerOrder;
  
  private double redeemCouponAmount;
  /**
   * Appears in printResult between redeemCouponAmount and redCancelledOrder, but toString does not
   * list it.
   */
  private double reddenOrderCount;

  private long   redCancelledOrder;
  private long   omsCancelledOrder;
  private long   cscCancelledOrder;
  /**
   * Not derived from the three cancellation counts above; it holds whatever the caller sets.
   */
  private long   totalCancelledOrder;
  
  private long   totalOrderPlaced;

  private String separator = " ";
	/**
	 * Zeroes all 13 values and leaves separator unchanged. Without this step, a value that the
	 * next round does not set would keep its old number.
	 */
	public void clear()
	{
		  cashBackOrderCount = 0;
		  cashBackAmount = 0;
			totalShippedOrder = 0;
			standardOrderShipped = 0;
			bopusOrder = 0;
		  
		  averageItemPerOrder = 0;
		  
		  redeemCouponAmount = 0;
		  reddenOrderCount = 0;

		  redCancelledOrder = 0;
		  omsCancelledOrder = 0;
		  cscCancelledOrder = 0;
		  totalCancelledOrder = 0;
		  
		  totalOrderPlaced = 0;
	}
	
  public long getCashBackOrderCount()
  {
    return cashBackOrderCount;
  }

  public void setCashBackOrderCount(long cashBackOrderCount)
  {
    this.cashBackOrderCount = cashBackOrderCount;
  }

  public double getCashBackAmount()
  {
    return cashBackAmount;
  }

  public void setCashBackAmount(double cashBackAmount)
  {
    this.cashBackAmount = cashBackAmount;
  }

  public double getTotalShippedOrder()
  {
    return totalShippedOrder;
  }

  public void setTotalShippedOrder(double totalShippedOrder)
  {
    this.totalShippedOrder = totalShippedOrder;
  }

  public double getStandardOrderShipped()
  {
    return standardOrderShipped;
  }

  public void setStandardOrderShipped(double standardOrderShipped)
  {
    this.standardOrderShipped = standardOrderShipped;
  }

  public double getBopusOrder()
  {
    return bopusOrder;
  }

  public void setBopusOrder(double bopusOrder)
  {
    this.bopusOrder = bopusOrder;
  }

  public double getAverageItemPerOrder()
  {
    return averageItemPerOrder;
  }

  public void setAverageItemPerOrder(double averageItemPerOrder)
  {
    this.averageItemPerOrder = averageItemPerOrder;
  }

  public double getRedeemCouponAmount()
  {
    return redeemCouponAmount;
  }

  public void setRedeemCouponAmount(double redeemCouponAmount)
  {
    this.redeemCouponAmount = redeemCouponAmount;
  }

  public long getRedCancelledOrder()
  {
    return redCancelledOrder;
  }

  public void setRedCancelledOrder(long redCancelledOrder)
  {
    this.redCancelledOrder = redCancelledOrder;
  }

  public long getOmsCancelledOrder()
  {
    return omsCancelledOrder;
  }

  public void setOmsCancelledOrder(long omsCancelledOrder)
  {
    this.omsCancelledOrder = omsCancelledOrder;
  }

  public long getCscCancelledOrder()
  {
    return cscCancelledOrder;
  }

  public void setCscCancelledOrder(long cscCancelledOrder)
  {
    this.cscCancelledOrder = cscCancelledOrder;
  }

  public long getTotalCancelledOrder()
  {
    return totalCancelledOrder;
  }

  public void setTotalCancelledOrder(long totalCancelledOrder)
  {
    this.totalCancelledOrder = totalCancelledOrder;
  }

  public long getTotalOrderPlaced()
  {
    return totalOrderPlaced;
  }

  public void setTotalOrderPlaced(long totalOrderPlaced)
  {
    this.totalOrderPlaced = totalOrderPlaced;
  }
   
	@Override
	public String toString() {
		return "OracleATGChannelModel [cashBackOrderCount="
				+ cashBackOrderCount + ", cashBackAmount=" + cashBackAmount
				+ ", totalShippedOrder=" + totalShippedOrder
				+ ", standardOrderShipped=" + standardOrderShipped
				+ ", bopusOrder=" + bopusOrder + ", averageItemPerOrder="
				+ averageItemPerOrder + ", redeemCouponAmount="
				+ redeemCouponAmount   
				+ ", redCancelledOrder="
				+ redCancelledOrder + ", omsCancelledOrder="
				+ omsCancelledOrder + ", cscCancelledOrder="
				+ cscCancelledOrder + ", totalCancelledOrder="
				+ totalCancelledOrder + ", totalOrderPlaced="
				+ totalOrderPlaced + "]";
	}

  public String printResult()
  {
    // Emits the 13 values in this fixed order with Java's default number text and no rounding.
    // Each value is followed by a space, so the line ends with a space before the newline. For
    // example, cashBackOrderCount 2 and cashBackAmount 10.5 begin the line with "2 10.5 0.0".
    return this.cashBackOrderCount + separator +
           this.cashBackAmount + separator +
           this.totalShippedOrder + separator +
           this.standardOrderShipped + separator +
           this.bopusOrder + separator +     
           this.averageItemPerOrder + separator +
           this.redeemCouponAmount + separator +
           this.reddenOrderCount + separator +
           this.redCancelledOrder + separator +
           this.omsCancelledOrder + separator +
           this.cscCancelledOrder + separator +
           this.totalCancelledOrder + separator +
           this.totalOrderPlaced + separator +
           "\n";
  }
  public double getReddenOrderCount()
  {
    return reddenOrderCount;
  }

  public void setReddenOrderCount(double reddenOrderCount)
  {
    this.reddenOrderCount = reddenOrderCount;
  }

}
