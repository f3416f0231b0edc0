package com.velmeria.addtimestampandtextonvideos.WebService;

/**
 * The server's answer to a single request, { "status": ..., "message": ... }; the message is shown
 * to the user.
 */
public class SingleMessageData {
    /**
     * Set only from the parsed answer; nothing in this class assigns them.
     */
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
