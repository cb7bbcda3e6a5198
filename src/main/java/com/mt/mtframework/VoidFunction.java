/*
 * A no-argument, no-result step that MtThread runs as background step and UI step.
 */
package com.mt.mtframework;

public interface VoidFunction
{
	public void Function();
}
