/*
 * Whether the wave is drawn as an outline or a filled shape.
 */
package model;

public enum PaintStyle {
    OUTLINE, FILL
}
