// Stand-in for Serene Seasons' season state of a level (another mod).
package sereneseasons.api.season;

public interface ISeasonState {
    Season.SubSeason getSubSeason();

    Season getSeason();
}
