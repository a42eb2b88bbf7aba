package cn.cy.ychat.server;

/**
 * Part of the server stand-in: (being written).
 */
public class Transfers {

    public Transfers(StandInServer server) {
    }
}
