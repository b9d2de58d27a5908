/**
 * Holds seven background-writer counters as doubles and emits them as one space-separated line
 * through printResult. The values are set either directly through the public fields or through the
 * setters, which write the same fields.
 */
public class PostgresBGWriterStatsModel implements Model {
	public double checkpoints_timed = 0;
	public double checkpoints_req = 0;
	public double buffers_checkpoint = 0;
	public double buffers_clean = 0;
	public double maxwritten_clean = 0;
	public double buffers_backend = 0;
	public double buffers_alloc = 0;
	/**
	 * The separator is public, and changing it changes every gap in the printResult output.
	 */
	public String separator = " ";

	public double getCheckpoints_timed() {
		return checkpoints_timed;
	}

	public void setCheckpoints_timed(double checkpoints_timed) {
		this.checkpoints_timed = checkpoints_timed;
	}

	public double getCheckpoints_req() {
		return checkpoints_req;
	}

	public void setCheckpoints_req(double checkpoints_req) {
		this.checkpoints_req = checkpoints_req;
	}

	public double getBuffers_checkpoint() {
		return buffers_checkpoint;
	}

	public void setBuffers_checkpoint(double buffers_checkpoint) {
		this.buffers_checkpoint = buffers_checkpoint;
	}

	public double getBuffers_clean() {
		return buffers_clean;
	}

	public void setBuffers_clean(double buffers_clean) {
		this.buffers_clean = buffers_clean;
	}

	public double getMaxwritten_clean() {
		return maxwritten_clean;
	}

	public void setMaxwritten_clean(double maxwritten_clean) {
		this.maxwritten_clean = maxwritten_clean;
	}

	public double getBuffers_backend() {
		return buffers_backend;
	}

	public void setBuffers_backend(double buffers_backend) {
		this.buffers_backend = buffers_backend;
	}

	public double getBuffers_alloc() {
		return buffers_alloc;
	}

	public void setBuffers_alloc(double buffers_alloc) {
		this.buffers_alloc = buffers_alloc;
	}

	@Override
	public String toString() {
		return "PostgresIOActivityStatsModel [checkpoints_timed=" + checkpoints_timed + ", checkpoints_req="
				+ checkpoints_req + ", buffers_checkpoint=" + buffers_checkpoint + ", buffers_clean=" + buffers_clean
				+ ", maxwritten_clean=" + maxwritten_clean + ", buffers_backend=" + buffers_backend + ", buffers_alloc="
				+ buffers_alloc + ", separator=" + separator + "]";
	}

	/**
	 * The output uses a fixed order from checkpoints_timed to buffers_alloc with no trailing
	 * separator. Each double uses Java's default text form, so a fresh model prints "0.0 0.0 0.0
	 * 0.0 0.0 0.0 0.0", and checkpoints_timed set to 5 starts the line with "5.0".
	 */
	@Override
	public String printResult() {
		StringBuilder builder = new StringBuilder();
		builder.append(checkpoints_timed + separator);
		builder.append(checkpoints_req + separator);
		builder.append(buffers_checkpoint + separator);
		builder.append(buffers_clean + separator);
		builder.append(maxwritten_clean + separator);
		builder.append(buffers_backend + separator);
		builder.append(buffers_alloc);
		return builder.toString();
	}

}
