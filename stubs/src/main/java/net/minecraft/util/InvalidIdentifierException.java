// Stand-in for Minecraft 1.20.1 (Yarn names): bad identifier error. Not the real code.
package net.minecraft.util;

public class InvalidIdentifierException extends RuntimeException {
    public InvalidIdentifierException(String message) { super(message); }
}
