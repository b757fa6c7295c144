/*
 * Final class with no fields or methods; each Holder creates one instance.
 */
package com.fentalix.points.model;

public final class Marker {

}
