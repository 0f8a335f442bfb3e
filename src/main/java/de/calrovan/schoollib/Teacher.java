package de.calrovan.schoollib;

/**
 * Information container for a teacher
 * 
 *
 */
public class Teacher {
	
	private String name, shortname, degree;
	private Gender gender;
	private Subject[] subjects;
	
	public Teacher(String shortname, String name, String degree, Gender gender, Subject... subjects){
		this.name = name;
		this.shortname = shortname;
		this.degree = degree;
		this.gender = gender;
		this.subjects = subjects;
	}
	
	public Teacher(String shortname, String name, Gender gender, Subject... subjects){
		this(shortname, name, "", gender, subjects);
	}

	public String getName() {
		return name;
	}

	public String getShortname() {
		return shortname;
	}

	public String getDegree() {
		return degree;
	}

	public Gender getGender() {
		return gender;
	}

	public Subject[] getSubjects() {
		return subjects;
	}
	
	/**
	 * @return the full name without genitive form
	 */
	public String toString() {
		return getFullName(false);
	}
	
	/**
	 * Builds a String with degree, name and gender
	 * 
	 * @param genitive - creates a more dative name if needed.
	 * @return Full name of this teacher
	 */
	public String getFullName(boolean genitive) {
		// The shortname "mehrere" gives a plural label instead of a personal name.
		if(shortname.equalsIgnoreCase("mehrere"))
			return genitive ? "Mehreren Lehrern" : "Mehrere Lehrer";
		StringBuilder sb = new StringBuilder();
		// Only f and m get a salutation. With degree "Dr." the genitive form starts "Herrn Dr. "
		// before the name.
		if(gender == Gender.f)
			sb.append("Frau ");
		else if(gender == Gender.m)
			sb.append(genitive ? "Herrn " : "Herr ");
		// degree must not be null, because length() is called on it.
		sb.append(degree);
		if(degree.length() > 0)
			sb.append(" ");
		sb.append(name);
		return sb.toString();
	}
	
}
