// Stand-in for the TourGuide library's overlay (not served): its presence dims the screen.
package tourguide.tourguide;

public class Overlay {
}
