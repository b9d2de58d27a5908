import com.ibm.mq.pcf.PCFMessage;

/**
 * Message factory for MQ PCF Statics MSG
 */
public class IBMPCFMessageFactory {
    /**
     * Every method builds a new message per call; synchronized serializes callers on the class.
     */
    public static synchronized PCFMessage getInquireMessage(String qName) {
        // 13: inquire queue command, 2016: queue name, 1002: queue attribute list
        PCFMessage pcfCmd = new PCFMessage(13);
        pcfCmd.addParameter(2016, qName);
        // Requests a single attribute, selector 1009.
        pcfCmd.addParameter(1002, new int[]{1009});
        return pcfCmd;
    }

    public static synchronized PCFMessage getStatusMessage(String queueName) {
        // 41: inquire queue status command
        PCFMessage pcfCmd = new PCFMessage(41);
        pcfCmd.addParameter(2016, queueName);
        pcfCmd.addParameter(1103, 1105);
        // Add the array of integer attributes that are interested in
        int[] attrs = {1027, 17, 18, 3, 1227, 1226};
        // Six integer attributes are requested in one selector list.
        pcfCmd.addParameter(1026, attrs);


        return pcfCmd;
    }

    public static synchronized PCFMessage getResetStatusMsg(String queueName) {
        // 17: reset queue statistics command
        PCFMessage pcfCmd = new PCFMessage(17);
        pcfCmd.addParameter(2016, queueName);

        return pcfCmd;
    }

    /**
     * Builds the same message as getInquireMessage.
     */
    public static synchronized PCFMessage getDataForAliasQueue(String queueName) {
        PCFMessage pcfCmd = new PCFMessage(13);
        pcfCmd.addParameter(2016, queueName);
        pcfCmd.addParameter(1002, new int[]{1009});
        return pcfCmd;
    }
}
