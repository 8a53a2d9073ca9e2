/*
 * Holds one source value, TYPE_TWO unless setSource changes it, and writes it through a
 * DataEncoder as the field named source, with 7 passed first.
 */
package unnamed;

import com.nokia.mid.s40.codec.DataEncoder;

import java.io.IOException;

public class SourceSetting
{
	public static int TYPE_ONE = 1;
	public static int TYPE_TWO = 2;
	public static int TYPE_THREE = 3;
	private long source;

	public SourceSetting()
	{
		this.source = TYPE_TWO;
	}
	public void setSource(int value)
	{
		this.source = value;
	}
	public void encode(DataEncoder encoder) throws IOException {
		encoder.put(7, "source", this.source);
	}
}
