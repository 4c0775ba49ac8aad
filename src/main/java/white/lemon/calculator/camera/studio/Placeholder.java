/*
 * Declares an empty package-private class with no fields or methods.
 */
package white.lemon.calculator.camera.studio;

class Placeholder {
}
