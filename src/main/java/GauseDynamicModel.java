/**
 * Holds six double gauges starting at 0 and emits them through printResult as one line of
 * Utils.fmtDouble values, department first and subClass last, joined by a separator that defaults
 * to one space and can be replaced through setSeparator.
 */
public class GauseDynamicModel implements GigaSpaceDBModel {

	private double department = 0;
	private double division = 0;
	private double majorClasses = 0;
	private double sku = 0;
	private double style = 0;
	private double subClass = 0;
	
	private String separator = " " ;

	public double getDepartment() {
		return department;
	}

	public void setDepartment(double department) {
		this.department = department;
	}

	public double getDivision() {
		return division;
	}

	public void setDivision(double division) {
		this.division = division;
	}

	public double getMajorClasses() {
		return majorClasses;
	}

	public void setMajorClasses(double majorClasses) {
		this.majorClasses = majorClasses;
	}

	public double getSku() {
		return sku;
	}

	public void setSku(double sku) {
		this.sku = sku;
	}

	public double getStyle() {
		return style;
	}

	public void setStyle(double style) {
		this.style = style;
	}

	public double getSubClass() {
		return subClass;
	}

	public void setSubClass(double subClass) {
		this.subClass = subClass;
	}
	
	

	public String getSeparator() {
		return separator;
	}

	public void setSeparator(String separator) {
		this.separator = separator;
	}

	@Override
	public String toString() {
		// Raw doubles and the separator are concatenated here without Utils.fmtDouble, so this
		// text suits logging rather than the gauge line.
		return "GauseDynamicMoel [department=" + department + ", division=" + division + ", majorClasses="
				+ majorClasses + ", sku=" + sku + ", style=" + style + ", subClass=" + subClass + ", separator="
				+ separator + "]";
	}

	@Override
	public String printResult() {
		StringBuilder result = new StringBuilder();
		
		// Column order is fixed by these appends; five separators sit between the six values, with
		// none after the last.
		result.append(Utils.fmtDouble(getDepartment())).append(separator);
		result.append(Utils.fmtDouble(getDivision())).append(separator);
		result.append(Utils.fmtDouble(getMajorClasses())).append(separator);
		result.append(Utils.fmtDouble(getSku())).append(separator);
		result.append(Utils.fmtDouble(getStyle())).append(separator);
		result.append(Utils.fmtDouble(getSubClass()));
		
		return result.toString();
	}



}
