package com.teltetix.shyamsaleacc.model;

import java.io.Serializable;

/**
 * App entry of the dashboard. It has no fields yet.
 */
public class AppModel implements Serializable {
}
