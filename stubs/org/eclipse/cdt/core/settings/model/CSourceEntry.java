/* Stand-in for Eclipse CDT's project model (see README): the members this plug-in calls, in memory. */
package org.eclipse.cdt.core.settings.model;

import java.util.Arrays;
import java.util.Objects;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.IPath;

/** A source folder entry, equal to another of the same path, exclusions and flags. */
public final class CSourceEntry implements ICSourceEntry {
	private final IPath path;
	private final IPath[] exclusionPatterns;
	private final int flags;

	public CSourceEntry(IFolder rc, IPath[] exclusionPatterns, int flags) {
		this(rc.getFullPath(), exclusionPatterns, flags);
	}

	public CSourceEntry(IPath path, IPath[] exclusionPatterns, int flags) {
		this.path = path;
		this.exclusionPatterns = exclusionPatterns == null ? new IPath[0] : exclusionPatterns.clone();
		this.flags = flags;
	}

	@Override
	public String getName() {
		return path.toString();
	}

	@Override
	public IPath getFullPath() {
		return path;
	}

	@Override
	public IPath[] getExclusionPatterns() {
		return exclusionPatterns.clone();
	}

	@Override
	public int getFlags() {
		return flags;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof CSourceEntry e && path.equals(e.path) && Arrays.equals(exclusionPatterns, e.exclusionPatterns)
				&& flags == e.flags;
	}

	@Override
	public int hashCode() {
		return Objects.hash(path, Arrays.hashCode(exclusionPatterns), flags);
	}
}
