/*
 * The edge of the view the wave rests against.
 */
package model;

public enum PositionGravity {
    TOP, BOTTOM
}
