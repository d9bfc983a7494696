/*
 * Holds one static, mutable mode value, shared across the process and starting at 1.
 */
package app.call2;

public class CallConfig
{
    public static int mode = 1;
}
