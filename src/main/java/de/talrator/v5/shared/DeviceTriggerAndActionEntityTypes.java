/*
 * Defines long identifiers for entity types: source devices, PLC devices, integration devices,
 * configuration objects, triggers and actions. Read in decimal, the hexadecimal literals form a
 * tree in which a child value is usually its parent times ten or times one hundred plus an index.
 * For example, 0x893 is 2195 and its child 0x3596C is 219500. Indentation only loosely follows
 * this tree, so the arithmetic is the reliable guide. Interface fields are implicitly public
 * static final compile-time constants, so their values are inlined into the classes that use them,
 * and a changed number takes effect there only after those classes are recompiled.
 */
package de.talrator.v5.shared;

/**
 * Declares no methods, only values, so implementing classes can use the constants unqualified and
 * any class can reach them through the interface name.
 */
public interface DeviceTriggerAndActionEntityTypes
{
    /**
     * 0x34BC0 is 216000 in decimal. It sits directly below the 216100 of the ALLCAM entry two
     * lines down, in the six-digit form used for concrete source types.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_WBOX_GENERIC                            = 0x34BC0;
        /**
         * 0x871 is 2161, and 0x34C24 on the next line is 216100, which is 2161*100. That is why
         * the ALLCAM type counts as a child of this one.
         */
        public static final long ENT_ENTITYTYPE_SOURCE_ALLNET_VS                            = 0x871;
        public static final long ENT_ENTITYTYPE_SOURCE_ALLNET_GENERIC_ALLCAM23xx            = 0x34C24;
    /**
     * 0x893 is 2195. The source groups here run from 2195 to 2199 (0x893 to 0x897), and each
     * group's concrete types sit at group*100, for example MOBILE_CAM 0x3596C = 219500.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_MOBILE                                   = 0x893;
        public static final long ENT_ENTITYTYPE_SOURCE_MOBILE_CAM                           = 0x3596C;
    /**
     * 0x894 is 2196, and its children 0x359D0 to 0x359D2 are 219600 to 219602, so the three ONVIF
     * camera variants differ only in the last digit.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_GENERIC_ONVIF                           = 0x894;
        public static final long ENT_ENTITYTYPE_SOURCE_GENERIC_ONVIF_CAM_OLD                = 0x359D0;
        public static final long ENT_ENTITYTYPE_SOURCE_GENERIC_ONVIF_CAM_OLD_PTZ            = 0x359D1;
        public static final long ENT_ENTITYTYPE_SOURCE_GENERIC_ONVIF_CAM                    = 0x359D2;
    /**
     * 0x895 is 2197. RTSP_CAM 0x35A34 is 219700 and JPEG_CAMERA_EMULATOR 0x35A3E is 219710, so
     * indices 1 to 9 under this group are not assigned in this interface.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_GENERIC                                 = 0x895;
        public static final long ENT_ENTITYTYPE_SOURCE_GENERIC_RTSP_CAM                     = 0x35A34;
        public static final long ENT_ENTITYTYPE_SOURCE_GENERIC_JPEG_CAMERA_EMULATOR         = 0x35A3E;
    /**
     * 0x896 is 2198, and its only child, ARCHIVE_SERVER 0x35A98, is 219800.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_ARCHIVE                                  = 0x896;
        public static final long ENT_ENTITYTYPE_SOURCE_ARCHIVE_SERVER                       = 0x35A98;
	/**
	 * 0x897 is 2199, the last group in this run. Its three children 0x35AFC to 0x35AFE are 219900
	 * to 219902.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE_OTHER                                   = 0x897;
		public static final long ENT_ENTITYTYPE_SOURCE_OTHER_STAND_CCTV	                    = 0x35AFC;
		public static final long ENT_ENTITYTYPE_SOURCE_OTHER_PTZ_CCTV                       = 0x35AFD;
		public static final long ENT_ENTITYTYPE_SOURCE_OTHER_EXTERNAL_PTZ                   = 0x35AFE;

    /**
     * 0xDC is 220, a top-level value whose children use the times-ten rule: ADVANTECH 0x899 is
     * 2201, WAGO 0x89A is 2202 and WandT_WEBIO_2x 0x89B is 2203.
     */
    public static final long ENT_ENTITYTYPE_SPS                         = 0xDC;
        public static final long ENT_ENTITYTYPE_SPS_ADVANTECH               = 0x899;
                /**
                 * The Advantech models apply the times-hundred rule to 2201, so 0x35BC4 to 0x35BC6
                 * are 220100 to 220102.
                 */
                public static final long ENT_ENTITYTYPE_SPS_ADVANTECH_6050      = 0x35BC4;
                public static final long ENT_ENTITYTYPE_SPS_ADVANTECH_6052      = 0x35BC5;
                public static final long ENT_ENTITYTYPE_SPS_ADVANTECH_6060      = 0x35BC6;
        public static final long ENT_ENTITYTYPE_SPS_WAGO            = 0x89A;
        public static final long ENT_ENTITYTYPE_SPS_WandT_WEBIO_2x  = 0x89B;

    /**
     * 0xE6 to 0xED are 230 to 237, consecutive top-level device types. Where they have children,
     * each child is parent*10 plus an index.
     */
    public static final long ENT_ENTITYTYPE_GENERIC_NETWORK_DEVICE      = 0xE6;
    public static final long ENT_ENTITYTYPE_TDSI_DEVICE                 = 0xE7;
    public static final long ENT_ENTITYTYPE_SCHNEIDER_INTERCOM_DEVICE   = 0xE8;
	public static final long ENT_ENTITYTYPE_AV_SERVICE                  = 0xE9;
	public static final long ENT_ENTITYTYPE_SPC_DEVICE                  = 0xEA;
	public static final long ENT_ENTITYTYPE_ATS_DEVICE                  = 0xEB;
    public static final long ENT_ENTITYTYPE_SIPASS_DEVICE               = 0xEC;
    /**
     * 0x939 is 2361, which is 236*10+1. This places the doorset under SIPASS_DEVICE (0xEC = 236)
     * even though it is not indented.
     */
    public static final long ENT_ENTITYTYPE_SIPASS_DOORSET              = 0x939;

	/**
	 * 0xED is 237, and the controller 0x943 and access point 0x944 are its children 2371 and 2372.
	 */
	public static final long ENT_ENTITYTYPE_GENERIC_ACCESS_CONTROL_DEVICE						= 0xED;
		public static final long ENT_ENTITYTYPE_GENERIC_ACCESS_CONTROL_CONTROLLER				= 0x943;
		public static final long ENT_ENTITYTYPE_GENERIC_ACCESS_CONTROL_ACCESS_POINT				= 0x944;

    /**
     * 0xF0 is 240 and BREKEKE 0x960 is 2400, its index-0 child. The same pattern holds for
     * AUDIO_SOURCE 250 with 0x9C4 = 2500 and for COUNTING_MACHINE 260 with 0xA28 = 2600.
     */
    public static final long ENT_ENTITYTYPE_AUDIO              = 0xF0;
    public static final long ENT_ENTITYTYPE_AUDIO_BREKEKE      = 0x960;

    public static final long ENT_ENTITYTYPE_AUDIO_SOURCE          = 0xFA;
    public static final long ENT_ENTITYTYPE_AUDIO_SOURCE_BREKEKE  = 0x9C4;

    public static final long ENT_ENTITYTYPE_COUNTING_MACHINE            = 0x104;
        public static final long ENT_ENTITYTYPE_COUNTING_MACHINE_REIS   = 0xA28;

	/**
	 * 0x10E is 270, the root of a three-level branch. The second-level kinds lie in 2700 to 2709
	 * (0xA8C to 0xA95), and their concrete types are kind*100 plus an index, for example LPR 2700
	 * with LPR_ARH 0x41EB0 = 270000.
	 */
	public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE                                    = 0x10E;
		public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_LPR                            	= 0xA8C;

			public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_LPR_ARH                     = 0x41EB0;					// ARH

        /**
         * 0xA8F is 2703. Its channel types 0x41FDC to 0x41FE3 are 270300 to 270307, with 270305
         * not assigned here, so the indices are not contiguous.
         */
        public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_VA          				    = 0xA8F;

            public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_VA_OV_CHANNEL_ENTERPRISE = 0x41FDC;   // OV Enterprise
            public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_VA_VIASYS_CHANNEL 		= 0x41FDD;   // ViaSys
            public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_VA_OV_CHANNEL_PREMIUM 	= 0x41FDE;   // OV Premium
            public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_VA_OV_CHANNEL_BASIC 		= 0x41FDF;   // OV Basic
            public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_VA_OV_CHANNEL_COUNTING_ENTERPRISE	= 0x41FE0; // OV Counting Enterprise
			public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_VA_DIGITALBARRIERS_SERVER_2D = 0x41FE2;   // DigitalBarriers (2D Mode)
			public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_VA_DIGITALBARRIERS_SERVER_3D = 0x41FE3;   // DigitalBarriers (3D Mode)

        /**
         * 0xA90, 0xA91, 0xA92, 0xA93 and 0xA95 are 2704, 2705, 2706, 2707 and 2709. Each child
         * below is its parent times one hundred, for example CCR_ARH 0x42040 = 270400 and
         * AME_SCENARIO 0x42234 = 270900.
         */
        public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_CCR                            	= 0xA90;

            public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_CCR_ARH                     = 0x42040;

        public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_TCG                         = 0xA91;

			public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_TCG_TALRATOR                  = 0x420A4;

        public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_VIDEO_ANALYSIS_API		        = 0xA92;

        	public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_VIDEO_ANALYSIS_API_CHANNEL	= 0x42108;

        public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_VIDEO_ANALYSIS_TALRATOR_MOTION_DETECTION	= 0xA93;

	        public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_VIDEO_ANALYSIS_SMD_CHANNEL	= 0x4216C;

        public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_AME                         = 0xA95;

			public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_AME_SCENARIO                = 0x42234;


        /**
         * 0xA8D is 2701. It is listed last but falls numerically between LPR (2700) and VA (2703),
         * and no child type follows it.
         */
        public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_CP  					    	= 0xA8D;


    /**
     * 0x1B to 0x1E are 27 to 30. Top-level configuration types use these small numbers, which
     * differ from the three-digit device roots above.
     */
    public static final long ENT_ENTITYTYPE_BUTTON              	= 0x1B;
    public static final long ENT_ENTITYTYPE_CLASSIFICATION      	= 0x1C;
    public static final long ENT_ENTITYTYPE_LPR_GROUP           	= 0x1D;
    public static final long ENT_ENTITYTYPE_PATH                	= 0x1E;
		/**
		 * PATH is 30, and these children 0xBB9 to 0xBC4 are 3001 to 3012, that is PATH*100 plus 1
		 * to 12.
		 */
		public static final long ENT_ENTITYTYPE_PATH_TIME_MANAGEMENT = 0xBB9;
		public static final long ENT_ENTITYTYPE_PATH_PATROLS         = 0xBBA;
		public static final long ENT_ENTITYTYPE_PATH_PROFILES        = 0xBBB;
		public static final long ENT_ENTITYTYPE_PATH_SEQUENCES       = 0xBBC;
		public static final long ENT_ENTITYTYPE_PATH_SYSTEMS         = 0xBBD;
		public static final long ENT_ENTITYTYPE_PATH_USERS           = 0xBBE;
		public static final long ENT_ENTITYTYPE_PATH_GROUPS          = 0xBBF;
		public static final long ENT_ENTITYTYPE_PATH_RE              = 0xBC0;
		public static final long ENT_ENTITYTYPE_PATH_EXTENSION       = 0xBC1;
		public static final long ENT_ENTITYTYPE_PATH_DEVICES         = 0xBC2;
		public static final long ENT_ENTITYTYPE_PATH_ALARMS          = 0xBC3;
		public static final long ENT_ENTITYTYPE_PATH_BRANCH          = 0xBC4;

    /**
     * 0x29 to 0x33 run from 41 to 51 without gaps, and none of them has child constants here.
     */
    public static final long ENT_ENTITYTYPE_USER                = 0x29;
    public static final long ENT_ENTITYTYPE_USER_PROFILE        = 0x2A;
    public static final long ENT_ENTITYTYPE_GROUP               = 0x2B;
    public static final long ENT_ENTITYTYPE_GROUP_PROFILE       = 0x2C;

    public static final long ENT_ENTITYTYPE_IMAGE_REFERENCE_RELATION	= 0x2D;
    public static final long ENT_ENTITYTYPE_MOBILE_CAM_STATUS			= 0x2E;
    public static final long ENT_ENTITYTYPE_ENTITY_NUMBERS        		= 0x2F;
	public static final long ENT_ENTITYTYPE_BRANCH_GROUP_RELATION 		= 0x30;
	public static final long ENT_ENTITYTYPE_REPORT_TEMPLATES      		= 0x31;

    public static final long ENT_ENTITYTYPE_SERVICE         = 0x32;
	public static final long ENT_ENTITYTYPE_3RD_PARTY       = 0x33;

    /**
     * 0x34 is 52 and WORKCENTERCALENDAR 0x37 is 55, so 53 and 54 are not assigned in this
     * interface.
     */
    public static final long ENT_ENTITYTYPE_LOCK            = 0x34;
    public static final long ENT_ENTITYTYPE_WORKCENTERCALENDAR	= 0x37;

    public static final long ENT_ENTITYTYPE_TIMEPATTERN     = 0x3C;
    public static final long ENT_ENTITYTYPE_CUSTOM_MEDIA    = 0x3D;
    public static final long ENT_ENTITYTYPE_GRIDLAYER       = 0x41;
        /**
         * 0x28B is 651, which is GRIDLAYER (65)*10+1.
         */
        public static final long ENT_ENTITYTYPE_BARCOLAYER       = 0x28B;
    public static final long ENT_ENTITYTYPE_ADD_CONFIG      = 0x42;
    /**
     * 0x295 and 0x296 are 661 and 662, children of ADD_CONFIG (0x42 = 66) by the times-ten rule
     * even though they are not indented.
     */
    public static final long ENT_ENTITYTYPE_VA_DEVICE_INFO      = 0x295;
	public static final long ENT_ENTITYTYPE_VA_DEVICE_COMMAND      = 0x296;
	public static final long ENT_ENTITYTYPE_ALARMSCENARIO   = 0x46;
    public static final long ENT_ENTITYTYPE_PATROL          = 0x48;
    public static final long ENT_ENTITYTYPE_TOUR        	= 0x49;
    public static final long ENT_ENTITYTYPE_WEBPAGES        = 0x4A;
    public static final long ENT_ENTITYTYPE_LAYOUT      	= 0x4B;
    /**
     * 0x2EF is 751, the index-1 child of LAYOUT (0x4B = 75).
     */
    public static final long ENT_ENTITYTYPE_BARCOSCREENLAYOUT		= 0x2EF;
    public static final long ENT_ENTITYTYPE_EMAIL           = 0x4C;
    /**
     * EMAIL is 76, so 0x2F9 to 0x2FB (761 to 763) are its children. The same pattern gives
     * SNMP_CONFIG 771, EBUES_SERVER 791 and ALARM_WATCHDOG_SERVER 811.
     */
    public static final long ENT_ENTITYTYPE_EMAIL_SMTP           	= 0x2F9;
    public static final long ENT_ENTITYTYPE_EMAIL_LIST           	= 0x2FA;
    public static final long ENT_ENTITYTYPE_USER_EMAIL_LIST       	= 0x2FB;
    public static final long ENT_ENTITYTYPE_SNMP	           		= 0x4D;
    public static final long ENT_ENTITYTYPE_SNMP_CONFIG           	= 0x303;
    public static final long ENT_ENTITYTYPE_NAT_LIST           		= 0x4E;
    public static final long ENT_ENTITYTYPE_EBUES           		= 0x4F;
    public static final long ENT_ENTITYTYPE_EBUES_SERVER           	= 0x317;
    public static final long ENT_ENTITYTYPE_ALARM_WATCHDOG			= 0x51;
    public static final long ENT_ENTITYTYPE_ALARM_WATCHDOG_SERVER	= 0x32B;
    public static final long ENT_ENTITYTYPE_ARCHIVELAYER	= 0x55;
    public static final long ENT_ENTITYTYPE_BARCOSCREENSCRAPING	= 0x56;
    /**
     * 0x58 is 88, with screen types 881 to 883 (0x371 to 0x373). MODULE 0x59 is 89, with module
     * types 891 to 893 (0x37B to 0x37D).
     */
    public static final long ENT_ENTITYTYPE_VIDEOWALLSCREEN        	= 0x58;
		public static final long ENT_ENTITYTYPE_VIDEOWALLSCREEN_BARCO        = 0x371;
		public static final long ENT_ENTITYTYPE_VIDEOWALLSCREEN_EYEVIS       = 0x372;
		public static final long ENT_ENTITYTYPE_VIDEOWALLSCREEN_TALRATOR       = 0x373;
    public static final long ENT_ENTITYTYPE_VIDEOWALLSCREEN_MODULE        	= 0x59;
		public static final long ENT_ENTITYTYPE_VIDEOWALLSCREEN_MODULE_BARCO 	= 0x37B;
		public static final long ENT_ENTITYTYPE_VIDEOWALLSCREEN_MODULE_EYEVIS = 0x37C;
		public static final long ENT_ENTITYTYPE_VIDEOWALLSCREEN_MODULE_TALRATOR = 0x37D;
    public static final long ENT_ENTITYTYPE_VIDEO_SOURCE_SERIAL_RECORDING 	= 0x5B;

    public static final long ENT_ENTITYTYPE_BACKUP          = 0x5F;


    /**
     * 0x62 is 98, and every trigger value below lies in 9801 to 9897 (0x2649 to 0x26A9), that is
     * TRIGGER*100 plus an index. Integer division by 100 therefore yields 98 for each of them.
     */
    public static final long ENT_ENTITYTYPE_TRIGGER                                     = 0x62;

                /**
                 * 0x2649 and 0x264A are 9801 and 9802, the first two trigger indices.
                 */
                public static final long ENT_ENTITYTYPE_TRIGGER_DIGITAL_INPUT_HIGH      = 0x2649;
                public static final long ENT_ENTITYTYPE_TRIGGER_DIGITAL_INPUT_LOW       = 0x264A;

                public static final long ENT_ENTITYTYPE_TRIGGER_TCP                     = 0x264B;

                public static final long ENT_ENTITYTYPE_TRIGGER_SPS_INPUT_ON            = 0x264C;
                public static final long ENT_ENTITYTYPE_TRIGGER_SPS_INPUT_OFF           = 0x264D;

                public static final long ENT_ENTITYTYPE_TRIGGER_GND_INPUT               = 0x264E;

                /**
                 * 0x264F to 0x2652 are 9807 to 9810. The software variants MOTION_DETECTION_S and
                 * TAMPERING_S further down are 9814 and 9817.
                 */
                public static final long ENT_ENTITYTYPE_TRIGGER_MOTION_DETECTION        = 0x264F;
                public static final long ENT_ENTITYTYPE_TRIGGER_HW_MOTION_DETECTION     = 0x2650;
                public static final long ENT_ENTITYTYPE_TRIGGER_TAMPERING               = 0x2651;
                public static final long ENT_ENTITYTYPE_TRIGGER_VIDEO_LOSS              = 0x2652;

                public static final long ENT_ENTITYTYPE_TRIGGER_AUDIO_CALL_REQUEST      = 0x2653;
                public static final long ENT_ENTITYTYPE_TRIGGER_AUDIO_CALL_STOP         = 0x2654;

                public static final long ENT_ENTITYTYPE_TRIGGER_GENERIC_EVENT_TRIGGER   = 0x2655;

                public static final long ENT_ENTITYTYPE_TRIGGER_MOTION_DETECTION_S      = 0x2656;   // Software
                public static final long ENT_ENTITYTYPE_TRIGGER_SPC_ACTIVE              = 0x2657;
                public static final long ENT_ENTITYTYPE_TRIGGER_SPC_INACTIVE            = 0x2658;
                public static final long ENT_ENTITYTYPE_TRIGGER_TAMPERING_S             = 0x2659;   // Software
                public static final long ENT_ENTITYTYPE_TRIGGER_REF_IMAGE_COMPARISON    = 0x265A;

                    /**
                     * Despite the deeper indentation, 0x265B is 9819, simply the next index after
                     * REF_IMAGE_COMPARISON (9818) rather than a times-ten or times-hundred child
                     * of it.
                     */
                    public static final long ENT_ENTITYTYPE_TRIGGER_REF_IMAGE_COMPARISON_VALID    = 0x265B;

                /**
                 * 0x265D and 0x265E are 9821 and 9822, and 9820 is not assigned.
                 */
                public static final long ENT_ENTITYTYPE_TRIGGER_COUNTING_MACHINE_START  = 0x265D;
                public static final long ENT_ENTITYTYPE_TRIGGER_COUNTING_MACHINE_STOP   = 0x265E;

                /**
                 * 0x2667 to 0x266E are 9831 to 9838. The four LPR results occupy 9831 to 9834 and
                 * their CALIBRATION variants 9835 to 9838, each four above its counterpart.
                 */
                public static final long ENT_ENTITYTYPE_TRIGGER_LPR_UNKNOWN   			= 0x2667;
                public static final long ENT_ENTITYTYPE_TRIGGER_LPR_IN_LIST   			= 0x2668;
                public static final long ENT_ENTITYTYPE_TRIGGER_LPR_UNKNOWN_2   		= 0x2669;
                public static final long ENT_ENTITYTYPE_TRIGGER_LPR_UNKNOWN_3   		= 0x266A;
                public static final long ENT_ENTITYTYPE_TRIGGER_LPR_UNKNOWN_CALIBRATION = 0x266B;
                public static final long ENT_ENTITYTYPE_TRIGGER_LPR_IN_LIST_CALIBRATION = 0x266C;
                public static final long ENT_ENTITYTYPE_TRIGGER_LPR_UNKNOWN_2_CALIBRATION = 0x266D;
                public static final long ENT_ENTITYTYPE_TRIGGER_LPR_UNKNOWN_3_CALIBRATION = 0x266E;

                public static final long ENT_ENTITYTYPE_TRIGGER_ATS                		= 0x267C;

                /**
                 * 0x2685 to 0x268A are 9861 to 9866, and each CALIBRATION value is its plain
                 * counterpart plus three, for example VA_ALERT 9861 and VA_ALERT_CALIBRATION 9864.
                 * The CCR group below uses the same offset within 9871 to 9876.
                 */
                public static final long ENT_ENTITYTYPE_TRIGGER_VA_ALERT               	= 0x2685;
                public static final long ENT_ENTITYTYPE_TRIGGER_VA_BAD_SIGNAL             	= 0x2686;
                public static final long ENT_ENTITYTYPE_TRIGGER_VA_UNKNOWN_VIEW            	= 0x2687;
                public static final long ENT_ENTITYTYPE_TRIGGER_VA_ALERT_CALIBRATION        = 0x2688;
                public static final long ENT_ENTITYTYPE_TRIGGER_VA_BAD_SIGNAL_CALIBRATION   = 0x2689;
                public static final long ENT_ENTITYTYPE_TRIGGER_VA_UNKNOWN_VIEW_CALIBRATION = 0x268A;

                public static final long ENT_ENTITYTYPE_TRIGGER_CCR_UNKNOWN                    = 0x268F;
                public static final long ENT_ENTITYTYPE_TRIGGER_CCR_INLIST                     = 0x2690;
                public static final long ENT_ENTITYTYPE_TRIGGER_CCR_CODEFAILED                 = 0x2691;
                public static final long ENT_ENTITYTYPE_TRIGGER_CCR_UNKNOWN_CALIBRATION        = 0x2692;
                public static final long ENT_ENTITYTYPE_TRIGGER_CCR_INLIST_CALIBRATION         = 0x2693;
                public static final long ENT_ENTITYTYPE_TRIGGER_CCR_CODEFAILED_CALIBRATION     = 0x2694;

                public static final long ENT_ENTITYTYPE_TRIGGER_ACCESS_CONTROL_TDSI            = 0x2699;

                public static final long ENT_ENTITYTYPE_TRIGGER_INTRUSION_DETECTION_SPC            = 0x269D;

                public static final long ENT_ENTITYTYPE_TRIGGER_SIPASS = 0x269E;

                public static final long ENT_ENTITYTYPE_TRIGGER_INTERCOM_SCHNEIDER      = 0x26A3;

				/**
				 * 0x26A4 to 0x26A9 are 9892 to 9897, the highest trigger values in this interface.
				 */
				public static final long ENT_ENTITYTYPE_TRIGGER_GENERIC_ACCESS_CONTROL_ACCESSPOINT_STATE_CHANGED			= 0x26A4;
				public static final long ENT_ENTITYTYPE_TRIGGER_GENERIC_ACCESS_CONTROL_ACCESSPOINT_ACCESS_GRANTED			= 0x26A5;
				public static final long ENT_ENTITYTYPE_TRIGGER_GENERIC_ACCESS_CONTROL_ACCESSPOINT_ACCESS_TAKEN				= 0x26A6;
				public static final long ENT_ENTITYTYPE_TRIGGER_GENERIC_ACCESS_CONTROL_ACCESSPOINT_ACCESS_NOT_TAKEN		= 0x26A7;
				public static final long ENT_ENTITYTYPE_TRIGGER_GENERIC_ACCESS_CONTROL_ACCESSPOINT_ACCESS_DENIED			= 0x26A8;
				public static final long ENT_ENTITYTYPE_TRIGGER_GENERIC_ACCESS_CONTROL_ACCESSPOINT_ACCESS_SABOTAGE			= 0x26A9;


    /**
     * 0x63 is 99, and all action values below lie in 9901 to 9991 (0x26AD to 0x2707). A value
     * divided by 100 gives 99 for an action and 98 for a trigger, which tells the two apart.
     */
    public static final long ENT_ENTITYTYPE_ACTION                                  = 0x63;

                /**
                 * 0x26AD to 0x26B3 are 9901 to 9907, seven consecutive action indices.
                 */
                public static final long ENT_ENTITYTYPE_ACTION_RECORD_START             = 0x26AD;
                public static final long ENT_ENTITYTYPE_ACTION_RECORD_STOP              = 0x26AE;
                public static final long ENT_ENTITYTYPE_ACTION_ALARM_RECORD_START       = 0x26AF;
                public static final long ENT_ENTITYTYPE_ACTION_ALARM_RECORD_STOP        = 0x26B0;
                public static final long ENT_ENTITYTYPE_ACTION_EXPORT_VIDEO_FTP         = 0x26B1;
                public static final long ENT_ENTITYTYPE_ACTION_DISABLE_STREAM           = 0x26B2;
                public static final long ENT_ENTITYTYPE_ACTION_ENABLE_STREAM            = 0x26B3;

                /**
                 * 0x26B7 to 0x26B9 are 9911 to 9913. The SPS outputs follow at 9921 and 9922, and
                 * the preset and tour actions at 9931, 9932, 9935 and 9936.
                 */
                public static final long ENT_ENTITYTYPE_ACTION_DIGITAL_OUTPUT_HIGH     = 0x26B7;
                public static final long ENT_ENTITYTYPE_ACTION_DIGITAL_OUTPUT_LOW      = 0x26B8;
                public static final long ENT_ENTITYTYPE_ACTION_SERIAL_OUTPUT            = 0x26B9;

                public static final long ENT_ENTITYTYPE_ACTION_SPS_OUTPUT_ON            = 0x26C1;
                public static final long ENT_ENTITYTYPE_ACTION_SPS_OUTPUT_OFF           = 0x26C2;

                public static final long ENT_ENTITYTYPE_ACTION_PRESET_GOTO              = 0x26CB;
                public static final long ENT_ENTITYTYPE_ACTION_DIGITAL_PRESET_GOTO      = 0x26CC;
                public static final long ENT_ENTITYTYPE_ACTION_TOUR_START               = 0x26CF;
                public static final long ENT_ENTITYTYPE_ACTION_TOUR_STOP                = 0x26D0;

                /**
                 * 0x26D5 is 9941 and GND_OUTPUT 0x26DF is 9951. EDGESTORAGE_IMPORT and LPR_START,
                 * 0x26E8 and 0x26E9, are 9960 and 9961.
                 */
                public static final long ENT_ENTITYTYPE_ACTION_EMAIL_SEND               = 0x26D5;

                public static final long ENT_ENTITYTYPE_ACTION_GND_OUTPUT               = 0x26DF;

                public static final long ENT_ENTITYTYPE_ACTION_EDGESTORAGE_IMPORT 		= 0x26E8;
                public static final long ENT_ENTITYTYPE_ACTION_LPR_START               = 0x26E9;

                /**
                 * 0x26EA to 0x26F2 are 9962 to 9970, nine consecutive access point actions.
                 */
                public static final long ENT_ENTITYTYPE_ACTION_GENERIC_ACCESS_CONTROL_ACCESS_ACCESSPOINT                = 0x26EA;
                public static final long ENT_ENTITYTYPE_ACTION_GENERIC_ACCESS_CONTROL_LOCK_ACCESSPOINT               	= 0x26EB;
                public static final long ENT_ENTITYTYPE_ACTION_GENERIC_ACCESS_CONTROL_UNLOCK_ACCESSPOINT             	= 0x26EC;
                public static final long ENT_ENTITYTYPE_ACTION_GENERIC_ACCESS_CONTROL_BLOCK_ACCESSPOINT              	= 0x26ED;
                public static final long ENT_ENTITYTYPE_ACTION_GENERIC_ACCESS_CONTROL_LOCK_DOWN_ACCESSPOINT          	= 0x26EE;
                public static final long ENT_ENTITYTYPE_ACTION_GENERIC_ACCESS_CONTROL_LOCK_DOWN_RELEASE_ACCESSPOINT  	= 0x26EF;
                public static final long ENT_ENTITYTYPE_ACTION_GENERIC_ACCESS_CONTROL_LOCK_OPEN_ACCESSPOINT          	= 0x26F0;
                public static final long ENT_ENTITYTYPE_ACTION_GENERIC_ACCESS_CONTROL_LOCK_OPEN_RELESE_ACCESSPOINT   	= 0x26F1;
                public static final long ENT_ENTITYTYPE_ACTION_GENERIC_ACCESS_CONTROL_RELEASE_ACCESSPOINT            	= 0x26F2;

                /**
                 * 0x26F3 to 0x26F5 are 9971 to 9973, and CCR_START 0x26FD is 9981.
                 */
                public static final long ENT_ENTITYTYPE_ACTION_EBUES_TRIGGER_TCP		= 0x26F3;
                public static final long ENT_ENTITYTYPE_ACTION_ALARM_WATCHDOG_TRIGGER_TCP		= 0x26F4;
                public static final long ENT_ENTITYTYPE_ACTION_SNMP_TRIGGER		= 0x26F5;

                public static final long ENT_ENTITYTYPE_ACTION_CCR_START               = 0x26FD;


                /**
                 * 0x26FE to 0x2705 are 9982 to 9989, the SPC actions. TCG_START 0x2707 is 9991, so
                 * 9990 is not assigned here.
                 */
                public static final long ENT_ENTITYTYPE_ACTION_SPC_RESET_ALL_ALARMS				= 0x26FE;
				public static final long ENT_ENTITYTYPE_ACTION_SPC_AREA_ARM						= 0x26FF;
				public static final long ENT_ENTITYTYPE_ACTION_SPC_AREA_FORCE_ARM				= 0x2700;
				public static final long ENT_ENTITYTYPE_ACTION_SPC_AREA_DISARM					= 0x2701;
				public static final long ENT_ENTITYTYPE_ACTION_SPC_ZONE_INHIBIT					= 0x2702;
				public static final long ENT_ENTITYTYPE_ACTION_SPC_ZONE_DEINHIBIT				= 0x2703;
				public static final long ENT_ENTITYTYPE_ACTION_SPC_ZONE_ISOLATE					= 0x2704;
				public static final long ENT_ENTITYTYPE_ACTION_SPC_ZONE_DEISOLATE				= 0x2705;

				public static final long ENT_ENTITYTYPE_ACTION_TCG_START						= 0x2707;
}
