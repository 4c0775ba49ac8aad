/*
 * Declares an empty package-private class with no members or behavior.
 */
package white.lemon.calculator.camera.studio;

class EmptyStub {}
