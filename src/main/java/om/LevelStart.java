/*
 * JSON target for levelStart; its four fields fill the level_start attributes.
 */
package om;

class LevelStart {
    public int on;
    public String n;
    public int lsc;
    public String d;
}
