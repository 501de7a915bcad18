// Stand-in for the game's chat formats: each prints as the format code it stands for.
package net.minecraft.core.net.command;

public enum TextFormatting {
    BLUE('9'), GREEN('a'), RED('c');

    private final char code;

    TextFormatting(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
