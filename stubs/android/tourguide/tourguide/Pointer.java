// Stand-in for the TourGuide library's pointer (not served): the tooltip marks the target.
package tourguide.tourguide;

public class Pointer {
}
