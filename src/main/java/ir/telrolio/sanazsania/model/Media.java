/*
 * Media bundle: banner list, sound and video string lists, plus hasVideo and hasSound flags.
 */
package ir.telrolio.sanazsania.model;

import java.util.List;

public class Media {
    public boolean hasVideo;
    public boolean hasSound;
    public List<Banner>Banner;
    public List<String>Sound;
    public List<String>Video;
}
