package com.sigmob.windad;

/**
 * Stand-in for the Sigmob SDK start listener; the stand-in never calls it.
 */
public interface OnInitializationListener {
}
