/*
 * Joins two BaseLayer objects into one layer that forwards drawing, painting, show, hide and
 * serialization calls to both.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class CompositeWidget extends BaseLayer {

	private BaseLayer left;
	private BaseLayer right;

	/**
	 * Each bound is the larger of the two children's values, passed in the order x, y, height,
	 * width.
	 */
	public CompositeWidget(BaseLayer left, BaseLayer right) {
		super(Math.max(left.getX(), right.getX()), Math.max(left.getY(),
				right.getY()), Math.max(left.getHeight(), right.getHeight()),
				Math.max(left.getWidth(), right.getWidth()));

		this.left = left;
		this.right = right;
	}

	/**
	 * right draws first, so left is painted over it wherever they overlap.
	 */
	public void draw(int x, int y, int w, int h, Graphics g) {
		right.draw(x, y, w, h, g);
		left.draw(x, y, w, h, g);
	}

	public void paint(HandlingCommandSource owner, Displayable2 source,
			long time, ClipRegion region) {
		left.paint(owner, source, time, region);
		right.paint(owner, source, time, region);
	}

	public void onHide() {
		left.onHide();
		right.onHide();
	}

	public void onShow() {
		left.onShow();
		right.onShow();
	}

	/**
	 * Reads right and then left, the order writeTo writes them; an object made by the no-arg
	 * constructor gets both fields only from here.
	 */
	public void readFrom(DataInputStream dis) throws IOException {
		super.readFrom(dis);

		right = (BaseLayer) ObjectSerializer.readObject(dis);
		left = (BaseLayer) ObjectSerializer.readObject(dis);
	}

	public void writeTo(DataOutputStream dos) throws IOException {
		super.writeTo(dos);

		ObjectSerializer.writeObject(right, dos);
		ObjectSerializer.writeObject(left, dos);
	}

	public CompositeWidget(){}

}
