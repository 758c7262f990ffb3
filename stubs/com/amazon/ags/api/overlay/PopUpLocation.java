// Stand-in for Amazon GameCircle's pop-up position: a plain enum.
package com.amazon.ags.api.overlay;

public enum PopUpLocation
{
	TOP_CENTER
}
