package com.cytavia.simplymarry;

/**
 * Uploads an address proof for verification, with the same form as UploadPhotoId.
 */
public class UploadAddressId extends UploadPhotoId {

	/**
	 * Only these three hooks differ; the form and the upload come from UploadPhotoId.
	 */
	@Override
	protected String proofFor() {
		return "ADDRESS";
	}

	@Override
	protected int docTypes() {
		return R.array.address_id_types;
	}

	@Override
	protected String screenTitle() {
		return "Upload address proof";
	}
}
