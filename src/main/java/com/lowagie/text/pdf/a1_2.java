package com.lowagie.text.pdf;

import hj.c0_2;
import hj.t_2;

import java.util.HashMap;

/**
 * A {@link a0_2} that represents a page.
 */
public class a1_2 extends a0_2 {

	/**
	 * i and j are parallel arrays: the box named i[k] is stored under key j[k], so both must keep
	 * the same length and order.
	 */
	private static final String[] i = { "crop", "trim", "art", "bleed" };
	private static final t_2[] j = { t_2.c4, t_2.r8, t_2.p, t_2.x3 };

	static {
		new hj.v_2(0);
		new hj.v_2(90);
		new hj.v_2(180);
		new hj.v_2(270);
	}

	a1_2(c0_2 mediabox, HashMap<String, ? extends v0_2> boxes, a0_2 resources, int rotateValue) {
		super(a0_2.g);
		B(t_2.u6, mediabox);
		B(t_2.E7, resources);
		// A rotation of 0 adds no entry.
		if (rotateValue != 0)
			B(t_2.G7, new hj.v_2(rotateValue));
		// Add each named box that is present under its matching key.
		for (int k = 0; k < i.length; ++k) {
			v0_2 box = boxes.get(i[k]);
			if (box != null)
				B(j[k], box);
		}
	}

	void F(n0_2 reference) {
		B(t_2.U3, reference);
	}
}
