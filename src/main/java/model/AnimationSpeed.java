/*
 * Speeds for the wave animation; AudioVisualizer defaults to SLOW.
 */
package model;

public enum AnimationSpeed {
    SLOW, MEDIUM, FAST
}
