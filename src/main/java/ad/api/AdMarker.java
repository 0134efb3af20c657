package ad.api;

public interface AdMarker {
}
