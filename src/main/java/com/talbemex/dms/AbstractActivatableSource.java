/*
 * Empty abstract layer over ActivatableSource that adds no state or behavior.
 */
package com.talbemex.dms;

public abstract class AbstractActivatableSource extends ActivatableSource{

}
