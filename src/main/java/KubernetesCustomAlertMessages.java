import java.util.ArrayList;

public class KubernetesCustomAlertMessages {
	
	/*
	 * this method is used to get message during creation /deletion of nodes.
	 * @param : list of nodes
	 */
	public static String getNodeMessage(ArrayList<KubeComponent> list,String operation){
		
		StringBuffer buffer=new StringBuffer();
		
		// Any operation other than "ADD", in any case, is reported as a deletion.
		if(operation.equalsIgnoreCase("ADD")){
		
			buffer.append("Node Added : ");
		}else{
			buffer.append("Node Deleted : ");
		}
		
		// With an empty list only the prefix is returned; entries are joined by ", ".
		for(int i=0;i< list.size();i++){
			
			KubeComponent node=list.get(i);
			
			String nodeMessage=node.getCompName()+
					" (Zone : "+ node.getCompZone() +", Region : " + node.getCompRegion() + ")"; 
			
			if(i==0){
				buffer.append(nodeMessage);
			}else{
				buffer.append(", " + nodeMessage);
			}
		}
		
		return buffer.toString();
		
	}
	
	/*
	 * this method is used to get message during creation /deletion of Namespace.
	 * @param : list of Namespaces
	 */
	public static String getNameSpaceMessage(ArrayList<KubeComponent> list,String operation){
		
		StringBuffer buffer=new StringBuffer();
		
		// Any operation other than "ADD", in any case, is reported as a deletion.
		if(operation.equalsIgnoreCase("ADD")){
			buffer.append("NameSpace Added : ");
		}else{
			buffer.append("NameSpace Deleted : ");
		}
		
		for(int i=0;i< list.size();i++){
			
			KubeComponent namespace=list.get(i);
			
			String nameSpaceMessage = namespace.getCompName()
					+ " (Region : " + namespace.getCompRegion() + ")";
			
			if(i==0){
				buffer.append(nameSpaceMessage);
			}else{
				buffer.append(", " + nameSpaceMessage);
			}
		}
		
		return buffer.toString();
		
	} 
	
	
	/*
	 * this method is used to get message during creation /deletion of Service.
	 * @param : list of Services
	 */
	public static String getServiceMessage(ArrayList<KubeComponent> list,String operation){
		
		StringBuffer buffer=new StringBuffer();
		
		// Any operation other than "ADD", in any case, is reported as a deletion.
		if(operation.equalsIgnoreCase("ADD")){
			buffer.append("Service Added : ");
		}else{
			buffer.append("Service Deleted : ");
		}
		
		for(int i=0;i< list.size();i++){
			
			KubeComponent service=list.get(i);
			
			String serviceMessage = service.getCompName()
					+ " ( Namespace : " + service.getNameSpace() +", Region : " + service.getCompRegion() + ")";
			
			if(i==0){
				buffer.append(serviceMessage);
			}else{
				buffer.append(", " + serviceMessage);
			}
		}
		
		return buffer.toString();
		
	}
	
	/*
	 * this method is used to get message during creation /deletion of Pod.
	 * @param : list of Pods
	 */
	public static String getPodMessage(ArrayList<KubeComponent> list,String operation){
		
		StringBuffer buffer=new StringBuffer();
		
		// Any operation other than "ADD", in any case, is reported as a deletion.
		if(operation.equalsIgnoreCase("ADD")){
			buffer.append("Pod Added : ");
		}else{
			buffer.append("pod Deleted : ");
		}
		
		for(int i=0;i< list.size();i++){
			
			KubeComponent pod=list.get(i);
			
			String podMessage = pod.getCompName() + " ( Node : " + pod.getNodeName()
					+ ", NameSpace : " + pod.getNameSpace() +", Region : " + pod.getCompRegion() + ")";
			
			// The first entry is added without a leading ", ", so the list reads as one
			// comma-separated line.
			if(i==0){
				buffer.append(podMessage);
			}else{
				buffer.append(", " + podMessage);
			}
		}
		
		return buffer.toString();
		
	}
	
	/*
	 * this method is used to get message for deployments.
	 * @param : replicas
	 * 			isLive
	 *	 		deployment Name
	 *			namespace name 
	 *			region
	 */
	public static String getDeploymentMessage(int replicas, boolean isLive,
			String deploymentName, String nameSpace,String region) {
		
		StringBuffer buffer=new StringBuffer();
		
		buffer.append("Found deployment with replicas > 0 and isLive = " + isLive + "; Name : "
							+ deploymentName + ", NameSpace = " + nameSpace);
		
		// The region part is left out when region is null.
		if(region!=null){
			buffer.append(", Region = " + region );
		}
		
		return buffer.toString();
		
	}

}
