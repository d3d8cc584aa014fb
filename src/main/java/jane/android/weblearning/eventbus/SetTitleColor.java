package jane.android.weblearning.eventbus;

/** Posted on EventBus when the skin colour changes: the titles that are shown take it. */
public class SetTitleColor {
	private String titlebg;

	public String getTitlebg() {
		return titlebg;
	}

	public void setTitlebg(String titlebg) {
		this.titlebg = titlebg;
	}
}
