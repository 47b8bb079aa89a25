package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse für anonymous complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "mailingNotificationList", "ftpNotificationList", "httpHostNotificationList",
		"ftpFormat", "emailFormat", "mediaFormat" })
@XmlRootElement(name = "EventNotificationMethods")
public class EventNotificationMethods {

	// With field access JAXB reads and writes these fields directly and ignores the getters.
	// Elements are written in the order of the propOrder list above, not in field order. Each
	// bound field must appear in that list and each listed name must have a field, or creating the
	// JAXBContext fails.
	@XmlElement(name = "MailingNotificationList")
	protected MailingNotificationList mailingNotificationList;
	// The XML name is set here, so the getter spelling getFTPNotificationList has no effect on
	// binding. Renaming this field leaves the XML unchanged but must also be done in propOrder.
	@XmlElement(name = "FTPNotificationList")
	protected FTPNotificationList ftpNotificationList;
	@XmlElement(name = "HttpHostNotificationList")
	protected HttpHostNotificationList httpHostNotificationList;
	@XmlElement(name = "FTPFormat")
	protected FTPFormat ftpFormat;
	@XmlElement(name = "EmailFormat")
	protected EmailFormat emailFormat;
	@XmlElement(name = "MediaFormat")
	protected MediaFormat mediaFormat;
	// Required only counts in a generated schema. Without a schema set on the unmarshaller, a
	// missing version attribute just leaves this null. A null version is left out when
	// marshalling.
	@XmlAttribute(name = "version", required = true)
	protected String version;

	/**
	 * Ruft den Wert der mailingNotificationList-Eigenschaft ab.
	 *
	 * @return possible object is {@link MailingNotificationList }
	 *
	 */
	public MailingNotificationList getMailingNotificationList() {
		// Every element of this class is optional, so each getter here returns null when its
		// element was absent. Nothing is defaulted.
		return mailingNotificationList;
	}

	/**
	 * Legt den Wert der mailingNotificationList-Eigenschaft fest.
	 *
	 * @param value
	 *          allowed object is {@link MailingNotificationList }
	 *
	 */
	public void setMailingNotificationList(MailingNotificationList value) {
		// Passing null removes the element from the next marshalled document.
		this.mailingNotificationList = value;
	}

	/**
	 * Ruft den Wert der ftpNotificationList-Eigenschaft ab.
	 *
	 * @return possible object is {@link FTPNotificationList }
	 *
	 */
	public FTPNotificationList getFTPNotificationList() {
		return ftpNotificationList;
	}

	/**
	 * Legt den Wert der ftpNotificationList-Eigenschaft fest.
	 *
	 * @param value
	 *          allowed object is {@link FTPNotificationList }
	 *
	 */
	public void setFTPNotificationList(FTPNotificationList value) {
		this.ftpNotificationList = value;
	}

	/**
	 * Ruft den Wert der httpHostNotificationList-Eigenschaft ab.
	 *
	 * @return possible object is {@link HttpHostNotificationList }
	 *
	 */
	public HttpHostNotificationList getHttpHostNotificationList() {
		return httpHostNotificationList;
	}

	/**
	 * Legt den Wert der httpHostNotificationList-Eigenschaft fest.
	 *
	 * @param value
	 *          allowed object is {@link HttpHostNotificationList }
	 *
	 */
	public void setHttpHostNotificationList(HttpHostNotificationList value) {
		this.httpHostNotificationList = value;
	}

	/**
	 * Ruft den Wert der ftpFormat-Eigenschaft ab.
	 *
	 * @return possible object is {@link FTPFormat }
	 *
	 */
	public FTPFormat getFTPFormat() {
		return ftpFormat;
	}

	/**
	 * Legt den Wert der ftpFormat-Eigenschaft fest.
	 *
	 * @param value
	 *          allowed object is {@link FTPFormat }
	 *
	 */
	public void setFTPFormat(FTPFormat value) {
		this.ftpFormat = value;
	}

	/**
	 * Ruft den Wert der emailFormat-Eigenschaft ab.
	 *
	 * @return possible object is {@link EmailFormat }
	 *
	 */
	public EmailFormat getEmailFormat() {
		return emailFormat;
	}

	/**
	 * Legt den Wert der emailFormat-Eigenschaft fest.
	 *
	 * @param value
	 *          allowed object is {@link EmailFormat }
	 *
	 */
	public void setEmailFormat(EmailFormat value) {
		this.emailFormat = value;
	}

	/**
	 * Ruft den Wert der mediaFormat-Eigenschaft ab.
	 *
	 * @return possible object is {@link MediaFormat }
	 *
	 */
	public MediaFormat getMediaFormat() {
		return mediaFormat;
	}

	/**
	 * Legt den Wert der mediaFormat-Eigenschaft fest.
	 *
	 * @param value
	 *          allowed object is {@link MediaFormat }
	 *
	 */
	public void setMediaFormat(MediaFormat value) {
		this.mediaFormat = value;
	}

	/**
	 * Ruft den Wert der version-Eigenschaft ab.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Legt den Wert der version-Eigenschaft fest.
	 *
	 * @param value
	 *          allowed object is {@link String }
	 *
	 */
	public void setVersion(String value) {
		this.version = value;
	}

	/**
	 * <p>
	 * Java-Klasse für anonymous complex type.
	 *
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "senderEmailAddress", "receiverEmailAddress", "subject", "bodySetting",
			"extention" })
	public static class EmailFormat {

		// Without a name, the element is named after the field, "senderEmailAddress", in lower
		// camel case unlike the capitalised elements of the outer class. Renaming the field
		// renames the XML element.
		@XmlElement(required = true)
		protected StringCap senderEmailAddress;
		@XmlElement(required = true)
		protected StringCap receiverEmailAddress;
		@XmlElement(required = true)
		protected StringCap subject;
		// BodySetting and Extention are optional. An email format without them marshals only the
		// sender, receiver and subject elements.
		@XmlElement(name = "BodySetting")
		protected BodySetting bodySetting;
		@XmlElement(name = "Extention")
		protected Extention extention;

		/**
		 * Ruft den Wert der senderEmailAddress-Eigenschaft ab.
		 *
		 * @return possible object is {@link StringCap }
		 *
		 */
		public StringCap getSenderEmailAddress() {
			return senderEmailAddress;
		}

		/**
		 * Legt den Wert der senderEmailAddress-Eigenschaft fest.
		 *
		 * @param value
		 *          allowed object is {@link StringCap }
		 *
		 */
		public void setSenderEmailAddress(StringCap value) {
			this.senderEmailAddress = value;
		}

		/**
		 * Ruft den Wert der receiverEmailAddress-Eigenschaft ab.
		 *
		 * @return possible object is {@link StringCap }
		 *
		 */
		public StringCap getReceiverEmailAddress() {
			return receiverEmailAddress;
		}

		/**
		 * Legt den Wert der receiverEmailAddress-Eigenschaft fest.
		 *
		 * @param value
		 *          allowed object is {@link StringCap }
		 *
		 */
		public void setReceiverEmailAddress(StringCap value) {
			this.receiverEmailAddress = value;
		}

		/**
		 * Ruft den Wert der subject-Eigenschaft ab.
		 *
		 * @return possible object is {@link StringCap }
		 *
		 */
		public StringCap getSubject() {
			return subject;
		}

		/**
		 * Legt den Wert der subject-Eigenschaft fest.
		 *
		 * @param value
		 *          allowed object is {@link StringCap }
		 *
		 */
		public void setSubject(StringCap value) {
			this.subject = value;
		}

		/**
		 * Ruft den Wert der bodySetting-Eigenschaft ab.
		 *
		 * @return possible object is {@link BodySetting }
		 *
		 */
		public BodySetting getBodySetting() {
			return bodySetting;
		}

		/**
		 * Legt den Wert der bodySetting-Eigenschaft fest.
		 *
		 * @param value
		 *          allowed object is {@link BodySetting }
		 *
		 */
		public void setBodySetting(BodySetting value) {
			this.bodySetting = value;
		}

		/**
		 * Ruft den Wert der extention-Eigenschaft ab.
		 *
		 * @return possible object is {@link Extention }
		 *
		 */
		public Extention getExtention() {
			return extention;
		}

		/**
		 * Legt den Wert der extention-Eigenschaft fest.
		 *
		 * @param value
		 *          allowed object is {@link Extention }
		 *
		 */
		public void setExtention(Extention value) {
			this.extention = value;
		}

		/**
		 * <p>
		 * Java-Klasse für anonymous complex type.
		 *
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "attachedVideoURLEnabled", "attachedSnapShotEnabled",
				"attachedVideoClipEnabled" })
		public static class BodySetting {

			// The three attachment flags take their element names from the fields and are written
			// in propOrder sequence. They are marked required but, like every required element
			// here, only a schema check enforces that.
			@XmlElement(required = true)
			protected BooleanCap attachedVideoURLEnabled;
			@XmlElement(required = true)
			protected BooleanCap attachedSnapShotEnabled;
			@XmlElement(required = true)
			protected BooleanCap attachedVideoClipEnabled;

			/**
			 * Ruft den Wert der attachedVideoURLEnabled-Eigenschaft ab.
			 *
			 * @return possible object is {@link BooleanCap }
			 *
			 */
			public BooleanCap getAttachedVideoURLEnabled() {
				return attachedVideoURLEnabled;
			}

			/**
			 * Legt den Wert der attachedVideoURLEnabled-Eigenschaft fest.
			 *
			 * @param value
			 *          allowed object is {@link BooleanCap }
			 *
			 */
			public void setAttachedVideoURLEnabled(BooleanCap value) {
				this.attachedVideoURLEnabled = value;
			}

			/**
			 * Ruft den Wert der attachedSnapShotEnabled-Eigenschaft ab.
			 *
			 * @return possible object is {@link BooleanCap }
			 *
			 */
			public BooleanCap getAttachedSnapShotEnabled() {
				return attachedSnapShotEnabled;
			}

			/**
			 * Legt den Wert der attachedSnapShotEnabled-Eigenschaft fest.
			 *
			 * @param value
			 *          allowed object is {@link BooleanCap }
			 *
			 */
			public void setAttachedSnapShotEnabled(BooleanCap value) {
				this.attachedSnapShotEnabled = value;
			}

			/**
			 * Ruft den Wert der attachedVideoClipEnabled-Eigenschaft ab.
			 *
			 * @return possible object is {@link BooleanCap }
			 *
			 */
			public BooleanCap getAttachedVideoClipEnabled() {
				return attachedVideoClipEnabled;
			}

			/**
			 * Legt den Wert der attachedVideoClipEnabled-Eigenschaft fest.
			 *
			 * @param value
			 *          allowed object is {@link BooleanCap }
			 *
			 */
			public void setAttachedVideoClipEnabled(BooleanCap value) {
				this.attachedVideoClipEnabled = value;
			}

		}

	}

	/**
	 * <p>
	 * Java-Klasse für anonymous complex type.
	 *
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "uploadSnapShotEnabled", "uploadVideoClipEnabled", "extention" })
	public static class FTPFormat {

		// These element names also come from the fields: "uploadSnapShotEnabled" and
		// "uploadVideoClipEnabled".
		@XmlElement(required = true)
		protected BooleanCap uploadSnapShotEnabled;
		@XmlElement(required = true)
		protected BooleanCap uploadVideoClipEnabled;
		@XmlElement(name = "Extention")
		protected Extention extention;

		/**
		 * Ruft den Wert der uploadSnapShotEnabled-Eigenschaft ab.
		 *
		 * @return possible object is {@link BooleanCap }
		 *
		 */
		public BooleanCap getUploadSnapShotEnabled() {
			return uploadSnapShotEnabled;
		}

		/**
		 * Legt den Wert der uploadSnapShotEnabled-Eigenschaft fest.
		 *
		 * @param value
		 *          allowed object is {@link BooleanCap }
		 *
		 */
		public void setUploadSnapShotEnabled(BooleanCap value) {
			this.uploadSnapShotEnabled = value;
		}

		/**
		 * Ruft den Wert der uploadVideoClipEnabled-Eigenschaft ab.
		 *
		 * @return possible object is {@link BooleanCap }
		 *
		 */
		public BooleanCap getUploadVideoClipEnabled() {
			return uploadVideoClipEnabled;
		}

		/**
		 * Legt den Wert der uploadVideoClipEnabled-Eigenschaft fest.
		 *
		 * @param value
		 *          allowed object is {@link BooleanCap }
		 *
		 */
		public void setUploadVideoClipEnabled(BooleanCap value) {
			this.uploadVideoClipEnabled = value;
		}

		/**
		 * Ruft den Wert der extention-Eigenschaft ab.
		 *
		 * @return possible object is {@link Extention }
		 *
		 */
		public Extention getExtention() {
			return extention;
		}

		/**
		 * Legt den Wert der extention-Eigenschaft fest.
		 *
		 * @param value
		 *          allowed object is {@link Extention }
		 *
		 */
		public void setExtention(Extention value) {
			this.extention = value;
		}

	}

	/**
	 * <p>
	 * Java-Klasse für anonymous complex type.
	 *
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "snapShotImageType", "videoClipFormatType", "preCaptureLength",
			"postCaptureLength", "extention" })
	public static class MediaFormat {

		// None of these four fields has @XmlElement, so each is optional and named after its
		// field, starting in lower case.
		protected ImageTypeCap snapShotImageType;
		// The element is "videoClipFormatType". The nested VideoClipFormatType adds no fields of
		// its own, so its content binds exactly as StringCap does.
		protected MediaFormat.VideoClipFormatType videoClipFormatType;
		// The pre- and post-capture lengths are independent IntegerCap values. Nothing here
		// relates or bounds them.
		protected IntegerCap preCaptureLength;
		protected IntegerCap postCaptureLength;
		// Every class in this package matches "Extention" with this exact spelling. Changing it in
		// one place would make that element go unread there, because unknown elements are skipped
		// and the field stays null.
		@XmlElement(name = "Extention")
		protected Extention extention;

		/**
		 * Ruft den Wert der snapShotImageType-Eigenschaft ab.
		 *
		 * @return possible object is {@link ImageTypeCap }
		 *
		 */
		public ImageTypeCap getSnapShotImageType() {
			return snapShotImageType;
		}

		/**
		 * Legt den Wert der snapShotImageType-Eigenschaft fest.
		 *
		 * @param value
		 *          allowed object is {@link ImageTypeCap }
		 *
		 */
		public void setSnapShotImageType(ImageTypeCap value) {
			this.snapShotImageType = value;
		}

		/**
		 * Ruft den Wert der videoClipFormatType-Eigenschaft ab.
		 *
		 * @return possible object is {@link MediaFormat.VideoClipFormatType }
		 *
		 */
		public MediaFormat.VideoClipFormatType getVideoClipFormatType() {
			return videoClipFormatType;
		}

		/**
		 * Legt den Wert der videoClipFormatType-Eigenschaft fest.
		 *
		 * @param value
		 *          allowed object is {@link MediaFormat.VideoClipFormatType }
		 *
		 */
		public void setVideoClipFormatType(MediaFormat.VideoClipFormatType value) {
			this.videoClipFormatType = value;
		}

		/**
		 * Ruft den Wert der preCaptureLength-Eigenschaft ab.
		 *
		 * @return possible object is {@link IntegerCap }
		 *
		 */
		public IntegerCap getPreCaptureLength() {
			return preCaptureLength;
		}

		/**
		 * Legt den Wert der preCaptureLength-Eigenschaft fest.
		 *
		 * @param value
		 *          allowed object is {@link IntegerCap }
		 *
		 */
		public void setPreCaptureLength(IntegerCap value) {
			this.preCaptureLength = value;
		}

		/**
		 * Ruft den Wert der postCaptureLength-Eigenschaft ab.
		 *
		 * @return possible object is {@link IntegerCap }
		 *
		 */
		public IntegerCap getPostCaptureLength() {
			return postCaptureLength;
		}

		/**
		 * Legt den Wert der postCaptureLength-Eigenschaft fest.
		 *
		 * @param value
		 *          allowed object is {@link IntegerCap }
		 *
		 */
		public void setPostCaptureLength(IntegerCap value) {
			this.postCaptureLength = value;
		}

		/**
		 * Ruft den Wert der extention-Eigenschaft ab.
		 *
		 * @return possible object is {@link Extention }
		 *
		 */
		public Extention getExtention() {
			return extention;
		}

		/**
		 * Legt den Wert der extention-Eigenschaft fest.
		 *
		 * @param value
		 *          allowed object is {@link Extention }
		 *
		 */
		public void setExtention(Extention value) {
			this.extention = value;
		}

		/**
		 * <p>
		 * Java-Klasse für anonymous complex type.
		 *
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class VideoClipFormatType extends StringCap {
		}

	}

}
