// Stand-in for the omea framework's object id: what names one object of the portal server.
package torn.omea.framework.core;

public interface OmeaObjectId {
}
