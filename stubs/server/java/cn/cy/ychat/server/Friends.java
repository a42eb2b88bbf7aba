package cn.cy.ychat.server;

/**
 * Part of the server stand-in: (being written).
 */
public class Friends {

    public Friends(StandInServer server) {
    }
}
