package de.talrator.v5.shared.interaction;

/**
 * The Class AuthorizedDataObject.
 */
public class AuthorizedDataObject extends IDDataObject 
{
	private static final long serialVersionUID = 613169703846263134L;

	/** The access token the entity manager hands out with a successful authorization, or null. */
	private String token = null;

	/**
     * Instantiates a new authorized data object.
     */
    public AuthorizedDataObject()
	{
	}

	/**
     * Instantiates a new authorized data object.
     *
     * @param	code	the code
     */
    public AuthorizedDataObject(int code)
	{
		// Passes the int code to the IDDataObject constructor; use the long overload below to pass
		// an ID instead.
		super(code);
	}

	/**
     * Instantiates a new authorized data object.
     *
     * @param	ID	the ID
     */
    public AuthorizedDataObject(long ID)
	{
		super(ID);
	}

	/**
	 * @return the access token, or null if none came with the authorization
	 */
	public String getToken()
	{
		return token;
	}

	/**
	 * @param	token	the access token that came with the authorization
	 */
	public void setToken(String token)
	{
		this.token = token;
	}
}
