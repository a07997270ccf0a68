// Stand-in for JourneyMap's client plugin interface (other mod): JourneyMap calls initialize with its API.
package journeymap.api.v2.client;

public interface IClientPlugin {
    void initialize(IClientAPI jmClientApi);

    String getModId();
}
