/*
 * Forwards requests for first and second data to two RequestSource fields. It returns null when
 * the matching source is unset and otherwise returns what that source supplies.
 */
package jp.selvedex.avsoft.android.net;

public final class RequestProvider {
	
	private RequestSource firstSource;
	private RequestSource secondSource;

	public final byte[] getFirstData() {
		if( this.firstSource != null )
		{
			RequestEvent ev = new RequestEvent(this);
			return this.firstSource.getFirstData();
		}else
		{
			return null;
		}
	}

	public final byte[] getSecondData() {
		if( this.secondSource != null )
		{
			ReadyEvent ev = new ReadyEvent(this);
			return this.secondSource.getSecondData();
		}else
		{
			return null;
		}
	}
}
