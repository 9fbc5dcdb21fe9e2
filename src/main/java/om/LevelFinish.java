/*
 * JSON target for levelFinish; adds result, time, progress and continue fields.
 */
package om;

class LevelFinish {
    public int on;
    public String n;
    public int lsc;
    public String d;
    public String s;
    public long t;
    public int p;
    public int admc;
}
