/*
 * Four fixed int id constants, copied by javac into each class reading them.
 */
package app.resources;

public final class ThemeIds {

    public static final int firstId = 0x7f110005;

    public static final int secondId = 0x7f1101f9;

    public static final int thirdId = 0x7f110205;

    public static final int fourthId = 0x7f110206;
}
