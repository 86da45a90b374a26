/*
 * Holds one SCM adapter's settings as a named UI object: connection, repository, view, file and
 * web-service values, all as strings apart from a modification Timestamp. newScmAdapterWrapper
 * creates instances and runs initialize on them. writeExternal and readExternal move the state
 * through object streams, tagging it with a version number and then writing the superclass state
 * and eighteen fields in one fixed order. getRegistryServer and setTempFileDir turn missing values
 * into empty strings.
 */
package com.lorlevik.swlink.scm.client;

import com.lorlevik.netmarkets.model.NmNamedObject;
import com.lorlevik.netmarkets.util.misc.NmAction;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.Timestamp;
import java.util.HashMap;

import wt.inf.container.WTContainer;
import wt.util.WTException;

public class ScmAdapterWrapper extends NmNamedObject implements Externalizable {
	private static final String CLASSNAME = ScmAdapterWrapper.class.getName();
	private String fileFormat;
	private Timestamp modifyStamp;
	/**
	 * Pool size and port number are kept as text and never parsed here, so any string is accepted
	 * and carried through the stream unchanged.
	 */
	private String poolSize;
	private String portNumber;
    private String registryServer;
	private String tempFileDir;
	private String password;
	private String adapterType;
	private String repositoryURL;
	private String username;
	private String repositoryType;
    private String repositoryName;
	private String mappingFile;
	private String wsdlUrl;
	private String genericWsdlUrl;
	public static final String TYPE = "scmadapter";
	private String viewBase;
	private String viewHost;
	private String viewStore;
	static final long serialVersionUID = 1L;
	/**
	 * Checked by readExternal before any other data; a stream with a different value fails with
	 * InvalidClassException.
	 */
	public static final long EXTERNALIZATION_VERSION_UID = 5997545001306064037L;

	public ScmAdapterWrapper() {
	}

	/**
	 * The view fields are written between tempFileDir and adapterType rather than in declaration
	 * order, and readExternal mirrors this exact sequence. If a String were added after fileFormat
	 * on the write side only, the read side would cast that String to Timestamp and throw
	 * ClassCastException.
	 */
	public void writeExternal(ObjectOutput output) throws IOException {
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		super.writeExternal(output);
		output.writeObject(this.fileFormat);
		output.writeObject(this.modifyStamp);
		output.writeObject(this.poolSize);
		output.writeObject(this.portNumber);
        output.writeObject(this.registryServer);
		output.writeObject(this.tempFileDir);
		output.writeObject(this.viewBase);
		output.writeObject(this.viewHost);
		output.writeObject(this.viewStore);
		output.writeObject(this.adapterType);
		output.writeObject(this.repositoryURL);
		output.writeObject(this.username);
		output.writeObject(this.password);
		output.writeObject(this.repositoryType);
        output.writeObject(this.repositoryName);
		output.writeObject(this.mappingFile);
		output.writeObject(this.wsdlUrl);
		output.writeObject(this.genericWsdlUrl);
	}

	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		// Read first, so a mismatched stream is rejected before the superclass state is consumed.
		long version = input.readLong();
		if (version != EXTERNALIZATION_VERSION_UID) {
			throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + version + " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
		} else {
			super.readExternal(input);
			this.fileFormat = (String)input.readObject();
			// A null Timestamp written out reads back as null.
			this.modifyStamp = (Timestamp)input.readObject();
			this.poolSize = (String)input.readObject();
			this.portNumber = (String)input.readObject();
            this.registryServer = (String)input.readObject();
			this.tempFileDir = (String)input.readObject();
			this.viewBase = (String)input.readObject();
			this.viewHost = (String)input.readObject();
			this.viewStore = (String)input.readObject();
			this.adapterType = (String)input.readObject();
			this.repositoryURL = (String)input.readObject();
			this.username = (String)input.readObject();
			this.password = (String)input.readObject();
			this.repositoryType = (String)input.readObject();
            this.repositoryName = (String)input.readObject();
			this.mappingFile = (String)input.readObject();
			this.wsdlUrl = (String)input.readObject();
			this.genericWsdlUrl = (String)input.readObject();
		}
	}

	public String getConceptualClassname() {
		return CLASSNAME;
	}

	public String getFileFormat() {
		return this.fileFormat;
	}

	public void setFileFormat(String fileFormat) {
		this.fileFormat = fileFormat;
	}

	public Timestamp getModifyStamp() {
		return this.modifyStamp;
	}

	public void setModifyStamp(Timestamp modifyStamp) {
		this.modifyStamp = modifyStamp;
	}

	public String getPoolSize() {
		return this.poolSize;
	}

	public void setPoolSize(String poolSize) {
		this.poolSize = poolSize;
	}

	public String getPortNumber() {
		return this.portNumber;
	}

	public void setPortNumber(String portNumber) {
		this.portNumber = portNumber;
	}

    /**
     * Null and empty both come back as "", so callers never see null here. The field itself may
     * still be null, and writeExternal writes the raw field.
     */
    public String getRegistryServer() {
        if (this.registryServer == null || this.registryServer.isEmpty()) {
            return "";
        }
        return this.registryServer;
    }

    public void setRegistryServer(String registryServer) {
        this.registryServer = registryServer;
    }

	public String getTempFileDir() {
		return this.tempFileDir;
	}

	/**
	 * Null becomes "", but an empty string is stored as given. The getter returns the raw field,
	 * so null appears only if this setter never ran or the stream carried null.
	 */
	public void setTempFileDir(String tempFileDir) {
		this.tempFileDir = tempFileDir;
		if (this.tempFileDir == null) {
			this.tempFileDir = "";
		}

	}

	public String getViewBase() {
		return this.viewBase;
	}

	public void setViewBase(String viewBase) {
		this.viewBase = viewBase;
	}

	public String getViewHost() {
		return this.viewHost;
	}

	public void setViewHost(String viewHost) {
		this.viewHost = viewHost;
	}

	public String getViewStore() {
		return this.viewStore;
	}

	public void setViewStore(String viewStore) {
		this.viewStore = viewStore;
	}

	public String getAdapterType() {
		return this.adapterType;
	}

	public void setAdapterType(String adapterType) {
		this.adapterType = adapterType;
	}

	public String getRepositoryURL() {
		return this.repositoryURL;
	}

	public void setRepositoryURL(String repositoryURL) {
		this.repositoryURL = repositoryURL;
	}

	public String getRepositoryType() {
		return this.repositoryType;
	}

	public void setRepositoryType(String repositoryType) {
		this.repositoryType = repositoryType;
	}

    public String getRepositoryName() {
        return this.repositoryName;
    }

    public void setRepositoryName(String repositoryName) {
        this.repositoryName = repositoryName;
    }

	public String getUsername() {
		return this.username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return this.password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMappingFile() {
		return this.mappingFile;
	}

	public void setMappingFile(String mappingFile) {
		this.mappingFile = mappingFile;
	}

	public String getWsdlUrl() {
		return this.wsdlUrl;
	}

	public void setWsdlUrl(String wsdlUrl) {
		this.wsdlUrl = wsdlUrl;
	}

	public String getGenericWsdlUrl() {
		return this.genericWsdlUrl;
	}

	public void setGenericWsdlUrl(String genericWsdlUrl) {
		this.genericWsdlUrl = genericWsdlUrl;
	}

	/**
	 * Returns true for every action, container and map passed in.
	 */
	public boolean checkAvailable(NmAction action, WTContainer container, HashMap map) {
		return true;
	}

	/**
	 * Runs initialize on the new instance, which the public no-arg constructor does not do;
	 * Externalizable reading needs that constructor.
	 */
	public static ScmAdapterWrapper newScmAdapterWrapper() throws WTException {
		ScmAdapterWrapper wrapper = new ScmAdapterWrapper();
		wrapper.initialize();
		return wrapper;
	}
}
