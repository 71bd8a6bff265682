/*
 * Two drawing styles, Line and Curve, with no behaviour of their own.
 */
package com.obdeLor.phone8.widget;

enum GraphStyle {
	Line, Curve
}
