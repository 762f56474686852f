package com.p.launcher.dragndrop;

/**
 * How a drag is started.
 */
public class DragOptions {
}
