/*
 * Plain holder for a label, a value and a detail string, with a getter and setter for each. It has
 * no Gson annotations.
 */
package app.model;

public class LabelValue {
	public String label;
	public String value;
    public String detail;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

}
