/*
 * Lombok data holders for the ticket list; the nested Ticket carries a single ticket string.
 */
package com.minevo.xchat_android_core.auth.entity;

import java.util.List;

import lombok.Data;

/**
 * Tickets issued for the access token; the first one signs the requests.
 */
@Data
public class TicketInfo {
    private List<Ticket> tickets;

    @Data
    public static class Ticket {
        private String ticket;
    }
}
