/**
 * Carries two double counters, named for image errors and pulled images, both 0.0 until set;
 * toString prints both with their field names.
 */
public class KubernetesImageModel {
	private double FailedImageErrCount;
	private double pulledImage;

	public double getFailedImageErrCount() {
		return FailedImageErrCount;
	}

	public void setFailedImageErrCount(double failedImageErrCount) {
		FailedImageErrCount = failedImageErrCount;
	}

	public double getPulledImage() {
		return pulledImage;
	}

	public void setPulledImage(double pulledImage) {
		this.pulledImage = pulledImage;
	}

	@Override
	public String toString() {
		return "KubernetesImageModel [FailedImageErrCount=" + FailedImageErrCount + ", pulledImage=" + pulledImage
				+ "]";
	}

}
